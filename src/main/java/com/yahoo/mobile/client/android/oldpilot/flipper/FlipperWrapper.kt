package com.yahoo.mobile.client.android.oldpilot.flipper

import okhttp3.Interceptor

/**
 * No-op debugger helper that provides no network interceptor.
 */
internal object FlipperWrapper : FlipperDebuggerHelper {
    /**
     * Always null, so callers building an OkHttp client add no extra interceptor.
     */
    override fun getNetworkInterceptor(): Interceptor? = null
}
