/*
 * Builds a Retrofit instance for a base URL on a new OkHttp client each call. The client gets an
 * optional timing interceptor, optional TrustKit pinning for the URL's host, connection retries,
 * 30-second timeouts and Gson conversion. The pinning switch is shared state across the process,
 * so setSSLPinningEnabled only affects clients built after it runs; clients already built keep
 * their setting.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.client

import com.datatheorem.android.trustkit.TrustKit
import com.quatador.mobile.ads.sponsoredmoments.promotions.interceptor.PromotionsNetworkInterceptor

import java.net.URL
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PromotionsRetrofitHelper {
    private var sslPinningEnabled = true

    fun retrofit(baseUrl: String, telemetryLogInterceptor: Boolean = true): Retrofit {
        // URL parsing fails at once on a malformed base URL, and its host selects the pinning
        // configuration.
        val url = URL(baseUrl)
        val host = url.host

        val clientBuilder = OkHttpClient.Builder()
        if (telemetryLogInterceptor) clientBuilder.addInterceptor(PromotionsNetworkInterceptor.create())

        if (sslPinningEnabled) {
            clientBuilder.sslSocketFactory(
                TrustKit.getInstance().getSSLSocketFactory(host),
                TrustKit.getInstance().getTrustManager(host))
        }

        clientBuilder
            .retryOnConnectionFailure(true)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)

        val client = clientBuilder.build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun setSSLPinningEnabled(enabled: Boolean) {
        sslPinningEnabled = enabled
    }
}
