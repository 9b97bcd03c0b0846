/*
 * Sets the User-Agent given at construction on each request; OkHttp's header() replaces any value
 * already present, so the request never carries two.
 */
package com.yahoo.canvass.common.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request with the given User-Agent header.
 */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(request)
    }
}
