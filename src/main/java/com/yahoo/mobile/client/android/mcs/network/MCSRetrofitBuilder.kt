/*
 * Creates a Retrofit instance for one host and HTTP client, always with a Gson converter.
 */
package com.yahoo.mobile.client.android.mcs.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MCSRetrofitBuilder {
    fun build(
        httpClient: OkHttpClient,
        host: String,
        customizeSettings: ((Retrofit.Builder) -> Unit)? = null
    ): Retrofit {
        return Retrofit.Builder().apply {
            // The custom settings run first, so the base URL and client set afterwards replace any
            // the hook set. Converters the hook adds come before Gson and are tried first.
            customizeSettings?.let { it(this) }
            baseUrl(host)
            client(httpClient)
            addConverterFactory(GsonConverterFactory.create())
        }.build()
    }
}
