package com.zenvenia.tv.i;

import com.a.a.a.j;
import com.a.a.a.o;
import com.a.a.n;
import com.a.a.w;
import com.a.a.x;
import com.a.a.y;
import com.zenvenia.tv.util.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends o {

    public StringRequest(int method, String url, y<String> listener, x errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected w<String> a(n response) {
        String parsed = null;
        try {
            // Always decoded as UTF-8, whatever charset the headers declare. If decoding fails,
            // parsed stays null.
            parsed = new String(response.b, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return w.a(parsed, j.a(response));
    }

    @Override
    public Map<String, String> j() {
        // Built fresh on each call, so the R-Auth token is regenerated for every request.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", ApiConfig.clientId);
        headers.put("R-Auth", ApiConfig.buildSignedToken());
        return headers;
    }

    @Override
    protected Map<String, String> o() {
        Map<String, String> params = super.o();
        return params;
    }
}
