/*
 * Assembles an SSLContext from optional trust and key managers. Certificate streams become entries
 * of an in-memory key store that feeds a TrustManagerFactory. A client key store stream is loaded
 * into a KeyManagerFactory. Passing null managers to SSLContext.init falls back to the platform
 * defaults, and parsing or loading errors reach the caller as exceptions.
 */
package com.obdavex.mobstat.net;

import android.support.annotation.Nullable;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the TLS socket factory for uploads. With no certificates the platform's trusted roots
 * are used; given X.509 certificates are trusted instead, and a client key store (with its
 * password) is presented when given.
 */
public class SslSocketFactoryProvider {

    public static SSLSocketFactory create(@Nullable InputStream[] certificates, @Nullable InputStream keyStoreFile,
                                          @Nullable String password) throws Exception {
        TrustManager[] trustManagers = null;
        if (certificates != null && certificates.length > 0) {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store ready for entries.
            trustStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (InputStream in : certificates) {
                Certificate certificate = factory.generateCertificate(in);
                // The aliases cert0, cert1 and so on keep each certificate a separate entry; a
                // repeated alias would overwrite the earlier one.
                trustStore.setCertificateEntry("cert" + index++, certificate);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            // Only the given certificates are trusted; the platform roots are not added to this
            // store.
            trustManagers = tmf.getTrustManagers();
        }
        KeyManager[] keyManagers = null;
        if (keyStoreFile != null) {
            // A null password passes null to both load and init.
            char[] pass = password != null ? password.toCharArray() : null;
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(keyStoreFile, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass);
            keyManagers = kmf.getKeyManagers();
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. Null trust managers use the
        // default trust, and a null random uses the default SecureRandom.
        context.init(keyManagers, trustManagers, null);
        return context.getSocketFactory();
    }
}
