package com.dratemex.mobile.ad.client.network_okhttp

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Retries a request that fails with an I/O error or a server error (5xx), up to maxRetries more
 * times; the last attempt's response or error is handed back.
 */
class NetworkInterceptor private constructor(private val maxRetries: Int) : Interceptor {

    companion object {
        fun create(maxRetries: Int): Interceptor = NetworkInterceptor(maxRetries)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var attempt = 0
        while (true) {
            try {
                val response = chain.proceed(request)
                if (response.code < 500 || attempt >= maxRetries) {
                    return response
                }
                response.close()
            } catch (e: IOException) {
                if (attempt >= maxRetries || chain.call().isCanceled()) {
                    throw e
                }
            }
            attempt++
        }
    }
}
