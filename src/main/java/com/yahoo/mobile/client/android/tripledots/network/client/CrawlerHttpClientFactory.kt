/*
 * Builds an OkHttp client from the TLS wrapper's builder with ten-second connect and read
 * timeouts, making a new client on each invocation.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

private val CrawlerHttpClientFactory: () -> OkHttpClient = {
    with(TLSOkHttpClientWrapper.newBuilder()) {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        build()
    }
}
