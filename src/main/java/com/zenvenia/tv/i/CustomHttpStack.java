/*
 * Volley HTTP stack that, before opening a connection whose URL text contains "https", resets the
 * process-wide HttpsURLConnection hostname verifier and TLS socket factory.
 */
package com.zenvenia.tv.i;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpStack extends HurlStack {

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        if(url.toString().contains("https")){
            TrustAllManager.installTrustAll();
        }
        return super.createConnection(url);
    }
}
