package com.yahoo.mobile.client.android.mcs.network.interceptor

import com.yahoo.mobile.client.android.mcs.MCSCore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the configured MCS user agent (the host app's agent with the MCS suffix) on every request.
 */
internal class MCSUserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", MCSCore.config.userAgent)
            .build()
        return chain.proceed(request)
    }
}
