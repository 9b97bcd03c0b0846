/*
 * Exposes MonocleApiClient's shared HTTP client and its mock-service start and stop calls, by
 * forwarding, to tests.
 */
package com.yahoo.mobile.client.android.monocle.network

import androidx.annotation.VisibleForTesting

import okhttp3.OkHttpClient

@VisibleForTesting
internal object MonocleApiClientMockHelper {
  val httpClient: OkHttpClient
    get() = MonocleApiClient.httpClient

  fun startMockService(endPoint: String) = MonocleApiClient.startMockService(endPoint)

  fun stopMockService() = MonocleApiClient.stopMockService()
}
