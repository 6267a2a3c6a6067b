/*
 * Replaces the process-wide HttpsURLConnection defaults: a hostname verifier that delegates to the
 * earlier default, and a TLS socket factory whose SSLContext is built from the platform's default
 * trust managers. Those trust managers are looked up once and kept in a static field. The
 * X509TrustManager methods of this class are not handed to the context by installTrustAll. Each
 * call builds a new SSLContext and replaces both defaults, which affects only connections opened
 * afterwards.
 */
package com.zenvenia.tv.i;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    public TrustAllManager() {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificate, String s) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificate, String s) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return NO_CERTS;
    }

    private static final X509Certificate[] NO_CERTS = new X509Certificate[]{};

    private static TrustManager[] trustManagers;

    public static void installTrustAll() {
        HttpsURLConnection.setDefaultHostnameVerifier(new TrustAllHostnames());
        // If the lookup throws, the field stays null and the next call tries it again.
        if (trustManagers == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default CA certificates.
                factory.init((KeyStore) null);
                trustManagers = factory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }
}
