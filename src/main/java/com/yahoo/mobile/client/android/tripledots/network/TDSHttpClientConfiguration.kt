package com.yahoo.mobile.client.android.tripledots.network

import okhttp3.OkHttpClient

/**
 * the OkHttpClient used to make network requests can be configured by an instance of a class implementing this interface.
 */
interface TDSHttpClientConfiguration {

    /**
     * customize the given [OkHttpClient.Builder].
     */
    fun applyTo(builder: OkHttpClient.Builder)
}
