/*
 * Hostname verifier that passes every check straight to the verifier captured from
 * HttpsURLConnection when the class is initialised.
 */
package com.zenvenia.tv.i;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnames implements HostnameVerifier {

    /**
     * The class is initialised while installTrustAll builds its first instance, before setting it
     * as the default, so this holds the previous default verifier.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(hostname, sslSession);
    }
}
