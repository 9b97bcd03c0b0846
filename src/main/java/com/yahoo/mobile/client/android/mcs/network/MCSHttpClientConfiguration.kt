/*
 * Hook that lets the host app adjust the shared OkHttp builder before the client is built.
 */
package com.yahoo.mobile.client.android.mcs.network

import okhttp3.OkHttpClient

public interface MCSHttpClientConfiguration {
    public fun applyTo(httpClientBuilder: OkHttpClient.Builder)
}
