package com.yahoo.canvass.common.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks the server to close each connection after its response ("Connection: close"), so no
 * request goes out on a pooled connection that the server may already have dropped.
 */
class ConnectionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Connection", "close")
            .build()
        return chain.proceed(request)
    }
}
