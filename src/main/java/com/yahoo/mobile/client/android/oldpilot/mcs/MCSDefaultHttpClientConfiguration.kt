/*
 * Adds each given interceptor to the OkHttp client builder as a network interceptor, in list
 * order; a null list adds nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs

import com.yahoo.mobile.client.android.mcs.network.MCSHttpClientConfiguration
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * MCS HttpClient configuration which includes a list of network interceptors.
 */
class MCSDefaultHttpClientConfiguration(private val networkInterceptors: List<Interceptor>?) :
    MCSHttpClientConfiguration {

    override fun applyTo(builder: OkHttpClient.Builder) {
        networkInterceptors?.forEach {
            builder.addNetworkInterceptor(it)
        }
    }
}
