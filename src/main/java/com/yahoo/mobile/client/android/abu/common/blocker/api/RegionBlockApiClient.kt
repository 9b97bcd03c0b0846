/*
 * Fetches the region-block status from a saved GraphQL query on the production host, on the IO
 * dispatcher, and maps the nested JSON into a RegionBlockCheck.
 */
package com.yahoo.mobile.client.android.abu.common.blocker.api

import android.net.Uri

import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegionBlockApiClient {
    suspend fun getRegionBlockCheck(): RegionBlockCheck =  withContext(Dispatchers.IO) {
        val client = JsonHttpClientFactory.createClient(SuperApiHostProvider.Host.Production.host)
        // Only the path and query are set here; the host comes from the client built above.
        val url = Uri.Builder()
            .path("/api/v1/gql/saved_query")
            .appendQueryParameter("namespace", "utility")
            .appendQueryParameter("version", "v1")
            .appendQueryParameter("id", "region-block-check")
            .build()
            .toString()

        // getJSONObject throws JSONException if either key is absent, and toCallbackTaskError maps
        // that to ERROR_DATA_FORMAT.
        val jsonObject = client
            .suspendGet(url)
            .getJSONObject("data")
            .getJSONObject("regionBlockCheck")

        return@withContext jsonObject.toRegionBlockCheck()
    }
}
