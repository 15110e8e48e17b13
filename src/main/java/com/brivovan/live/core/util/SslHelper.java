/*
 * Builds the TLS pieces for HTTPS clients: a socket factory whose trust manager passes every check
 * to the platform's default X509 trust manager, and a host name verifier that passes to OkHttp's.
 * The factory is built once, lazily, under the class lock, and then shared. Any set-up failure
 * surfaces as IllegalStateException.
 */
package com.brivovan.live.core.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The app's TLS set-up for its HTTPS clients: the system's trusted certificates and standard host
 * name checks. The application sets enabled at start.
 */
public class SslHelper {

    public static boolean enabled;

    /**
     * Null until the first getSslSocketFactory call.
     */
    private static SSLSocketFactory socketFactory;

    /** Checks the host name against the certificate (subject alternative names), as HTTPS requires. */
    public static class AppHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // OkHostnameVerifier matches the host against the certificate's subject alternative
            // names, wildcards included.
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }

    /** Trusts what the system's default trust store trusts. */
    public static class AppTrustManager implements X509TrustManager {
        /**
         * Looked up each time an instance is made, so constructing one can throw
         * IllegalStateException.
         */
        private final X509TrustManager system = systemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // A rejected chain throws CertificateException, which fails the handshake.
            system.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            // Reached only when the factory offers no X509 trust manager.
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A TLS socket factory that checks servers with AppTrustManager. */
    public static synchronized SSLSocketFactory getSslSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean that no client certificate is offered, and a null
                // SecureRandom uses the default source.
                context.init(null, new TrustManager[]{new AppTrustManager()}, null);
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return socketFactory;
    }
}
