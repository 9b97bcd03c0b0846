/*
 * Hands out OkHttpClient builders derived from one lazily created shared client, so clients built
 * from them share its connection pool and dispatcher. The BouncyCastle flag must be set before the
 * first newBuilder call, because once the shared client exists the provider is not reinserted
 * again. create adds a list of application interceptors on top of such a builder.
 */
package com.yahoo.mobile.client.share.yokhttp;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.security.Provider;
import java.security.Security;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class YOkHttp {
    public static OkHttpClient client;
    public static Boolean replaceBouncyCastle = Boolean.FALSE;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void reinsertBouncyCastleProvider() {
        synchronized (Security.class) {
            Provider[] providers = Security.getProviders();
            int index = -1;
            // The loop keeps the last position whose provider is named BC, or -1 if there is none.
            for (int i = 0; i < providers.length; i++) {
                if ("BC".equals(providers[i].getName())) {
                    index = i;
                }
            }
            Security.removeProvider("BC");
            BouncyCastleProvider provider = new BouncyCastleProvider();
            // Provider positions are 1-based; an unknown position appends at the end
            index++;
            // For example, BC at array index 2 is put back at position 3, its old slot; with no BC
            // present, index becomes 0 and the provider is appended.
            Security.insertProviderAt(provider, index);
        }
    }

    public static OkHttpClient.Builder newBuilder() {
        // Locking on the class makes concurrent first calls create only one shared client.
        synchronized (YOkHttp.class) {
            if (client == null) {
                if (replaceBouncyCastle) {
                    reinsertBouncyCastleProvider();
                }
                client = new OkHttpClient();
            }
        }

        return client.newBuilder();
    }

    public static void setReplaceBouncyCastle(Boolean replace) {
        replaceBouncyCastle = replace;
    }

    public static Boolean getReplaceBouncyCastle() {
        return replaceBouncyCastle;
    }

    public static OkHttpClient create(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = newBuilder();
        // A null list yields a client with just the shared configuration; otherwise interceptors
        // are added in list order.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }
}
