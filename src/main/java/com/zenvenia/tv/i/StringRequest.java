/*
 * Volley string request that decodes every response body as UTF-8, whatever charset the headers
 * name, and sends two headers on each request: the client id as User-Agent and a signed token as
 * R-Auth. Cache entries come from the response headers in the usual Volley way.
 */
package com.zenvenia.tv.i;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvenia.tv.util.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Volley uses the returned cache entry from the Cache-Control, Expires and ETag headers to
        // decide whether to keep the parsed string.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so any headers from the superclass are not included.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", ApiConfig.clientId);
        // Each call to getHeaders builds a new token rather than reusing one.
        headers.put("R-Auth", ApiConfig.buildSignedToken());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }
}
