/*
 * Stamps every outgoing request with a User-Agent built once from the app name, version and build
 * number plus the device's SDK level, model and brand.
 */
package com.yahoo.mobile.client.share.yokhttp;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public UserAgentInterceptor(final String appName, final String appVersion, final int appBuild) {
        // For example, name Mail, version 6.1 and build 42 give Mail/6.1.42 followed by the
        // Android details in parentheses.
        userAgent = appName + "/" + appVersion + "." + appBuild + " (Android; "
                + Build.VERSION.SDK_INT + "; " + Build.MODEL + "; " + Build.BRAND + ")";
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // header() replaces any User-Agent already set on the request rather than adding a second
        // one.
        final Request request = chain.request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
