/*
 * Signs outgoing OkHttp requests with the given OAuth consumer only when the request URL starts
 * with allowedUrl; every other request is passed down the chain unchanged.
 */
package com.yahoo.canvass.stream.data.service

import okhttp3.Interceptor
import okhttp3.Response

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer
import se.akerfeldt.okhttp.signpost.SigningInterceptor

internal class CanvassSigningInterceptor(@JvmField val allowedUrl: String, consumer: OkHttpOAuthConsumer) : SigningInterceptor(consumer) {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Only requests to the allowed URL get signed
        return if (!original.url.toString().startsWith(allowedUrl)) {
            chain.proceed(original)
        } else {
            // The inherited interceptor signs the request using the consumer passed to the
            // constructor.
            super.intercept(chain)
        }
    }
}
