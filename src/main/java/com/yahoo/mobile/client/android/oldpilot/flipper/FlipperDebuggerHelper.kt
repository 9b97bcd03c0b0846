package com.yahoo.mobile.client.android.oldpilot.flipper

import okhttp3.Interceptor

/**
 * Supplies an optional interceptor for OkHttp; a null return means nothing is added.
 */
interface FlipperDebuggerHelper {

    /**
     * Interceptor that should add to OkHttpClient network interceptor lists.
     */
    fun getNetworkInterceptor(): Interceptor?
}
