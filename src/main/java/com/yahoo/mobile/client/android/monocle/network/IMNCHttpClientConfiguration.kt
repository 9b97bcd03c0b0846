package com.yahoo.mobile.client.android.monocle.network

import okhttp3.OkHttpClient

/**
 * Http client configuration
 */
interface IMNCHttpClientConfiguration {
    /**
     * Apply configuration to builder
     *
     * @property builder okhttp client builder
     */
    fun applyTo(builder: OkHttpClient.Builder)
}
