package com.zenvenia.tv.i;

import com.a.a.a.l;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpStack extends l {

    @Override
    protected HttpURLConnection a(URL url) throws IOException {
        // Substring match anywhere in the URL. Each match reinstalls the global defaults.
        if(url.toString().contains("https")){
            TrustAllManager.installTrustAll();
        }
        return super.a(url);
    }
}
