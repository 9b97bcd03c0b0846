/*
 * Supplies OkHttpClient builders: newBuilder creates a new client, takes its builder and passes it
 * through enableTLSIfNeeded, which returns the same builder unchanged. getX509TrustManager reads
 * the platform's default trust managers.
 */
package com.yahoo.mobile.client.android.libs.tlscompact;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TLSOkHttpClientWrapper {

    @Nullable
    private static X509TrustManager getX509TrustManager() {
        try {
            // Initialising with a null KeyStore makes the factory use the system default trust
            // store. The result is returned only when exactly one manager exists and it is an
            // X509TrustManager; otherwise the method returns null. A GeneralSecurityException is
            // printed and also yields null.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            if (Util.isEmpty(trustManagers) || trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                return null;
            } else {
                return (X509TrustManager) trustManagers[0];
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    public static OkHttpClient.Builder newBuilder() {
        return enableTLSIfNeeded(new OkHttpClient().newBuilder());
    }

    @NonNull
    private static OkHttpClient.Builder enableTLSIfNeeded(@NonNull OkHttpClient.Builder builder) {
        return builder;
    }
}
