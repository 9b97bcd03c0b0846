/*
 * Builds JsonHttpClient instances for the common server, preference and file hosts. Each companion
 * function makes a new client from the host URL as it stands at call time. Each instance property
 * builds its client once, on first access, and keeps it, so a later environment switch does not
 * reach that instance.
 */
package com.yahoo.mobile.client.android.traffic.data

import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory

class TrafficApiClient {

    companion object {
        fun createCommonServerClient(): JsonHttpClient =
            JsonHttpClientFactory.createClient(CommonServerHost.apiHost)

        fun createPreferenceHostClient(): JsonHttpClient =
            JsonHttpClientFactory.createClient(PreferenceHost.apiHost)

        fun createFileClient(): JsonHttpClient =
            JsonHttpClientFactory.createClient(FileHost.apiHost)
    }

    /**
     * The lazy block runs once per TrafficApiClient instance. After that, the same client is
     * returned.
     */
    val commonServerClient: JsonHttpClient by lazy {
        createCommonServerClient()
    }

    val preferenceHost: JsonHttpClient by lazy {
        createPreferenceHostClient()
    }

    val fileClient: JsonHttpClient by lazy {
        createFileClient()
    }

}
