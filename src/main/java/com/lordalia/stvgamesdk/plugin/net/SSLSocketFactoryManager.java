/*
 * Builds one shared OkHttpClient lazily with a ten-second connect timeout. When both the
 * certificate file and the PKCS#8 key file exist in the launcher activity's files directory, the
 * client also gets a TLS context that presents them as its client identity and trusts the
 * platform's default authorities. The client stays cached until resetSecureClient clears it, so
 * updated files take effect only at the next getClient after a reset. Any failure while loading
 * the files is logged, and the client is then built without a client certificate.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of every request; it presents the client certificate and key that the
 * certificate check keeps in the app's files, when both are there.
 */
public class SSLSocketFactoryManager {
    /**
     * Files under getFilesDir that build reads. Whatever writes updated files must use these names
     * and then call resetSecureClient.
     */
    public static final String CERT_FILE = "client_cert_updated.crt";
    public static final String KEY_FILE = "client_key_updated.pk8";
    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first requests build only one client. If Launcher.activity
     * is still null here, the client is built without the files and stays so until reset.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = build(Launcher.activity);
        }
        return client;
    }

    /** Drops the client, so that the next request builds it with the files as they are now. */
    public static synchronized void resetSecureClient() {
        client = null;
    }

    private static OkHttpClient build(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS);
        File cert = context == null ? null : new File(context.getFilesDir(), CERT_FILE);
        File key = context == null ? null : new File(context.getFilesDir(), KEY_FILE);
        // key is non-null whenever cert is, because both come from the same context check.
        if (cert != null && cert.exists() && key.exists()) {
            try (InputStream in = new FileInputStream(cert)) {
                Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
                PrivateKey privateKey = KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(key.toPath())));
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                // An empty in-memory keystore that holds one entry under an empty password; the
                // key manager is initialised with the same empty password.
                keyStore.load(null, null);
                keyStore.setKeyEntry("client", privateKey, new char[0], new Certificate[]{certificate});
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, new char[0]);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null keystore selects the system's default trusted authorities, so server
                // verification stays as it would be without a client certificate.
                trustManagerFactory.init((KeyStore) null);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
                // The trust manager given to OkHttp is the first one of the same factory used for
                // the context. The cast assumes that one is X509.
                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            } catch (Exception e) {
                LOG.e("SSLSocketFactoryManager", "client certificate not used: " + e);
            }
        }
        return builder.build();
    }
}
