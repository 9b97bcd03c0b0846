/*
 * Forwards mock-service switching and access to both HTTP clients to MCSApiClient for use from
 * tests.
 */
package com.yahoo.mobile.client.android.mcs.network

import androidx.annotation.VisibleForTesting
import okhttp3.OkHttpClient

@VisibleForTesting
object MCSApiClientMockHelper {
    fun startMockService() {
        MCSApiClient.startMockService()
    }

    fun stopMockService() {
        MCSApiClient.stopMockService()
    }

    val httpClients: List<OkHttpClient>
        get() = MCSApiClient.httpClients
}
