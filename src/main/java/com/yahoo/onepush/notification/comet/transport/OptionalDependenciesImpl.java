/*
 * Creates one shared instance on the first getInstance call, under the class lock; the Context
 * argument is unused. getFbflipperInterceptor logs a warning and returns null, so callers get no
 * interceptor.
 */
package com.yahoo.onepush.notification.comet.transport;

import android.content.Context;

import androidx.annotation.Nullable;

import com.yahoo.onepush.notification.Log;

import okhttp3.Interceptor;

public class OptionalDependenciesImpl {

    public static OptionalDependenciesImpl instance;

    public static @Nullable synchronized OptionalDependenciesImpl getInstance(Context context) {
        if (instance == null) {
            instance = new OptionalDependenciesImpl();
        }
        return instance;
    }

    public @Nullable Interceptor getFbflipperInterceptor() {
        Log.w("+++", "getFbflipperInterceptor(), in release folder BuildConfig.DEBUG:false; fbflipperInterceptor:null");
        return null;
    }

}
