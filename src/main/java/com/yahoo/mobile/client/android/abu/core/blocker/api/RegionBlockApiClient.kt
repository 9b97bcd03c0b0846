/*
 * Fetches the region-block decision from a saved GraphQL query on the gateway. It runs the
 * blocking HTTP GET on the IO dispatcher and maps the nested data.regionBlockCheck object to
 * RegionBlockCheck.
 */
package com.yahoo.mobile.client.android.abu.core.blocker.api

import android.net.Uri
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RegionBlockApiClient {

    suspend fun getRegionBlockCheck(): RegionBlockCheck {
        return withContext(Dispatchers.IO) {
            val httpClient = JsonHttpClientFactory.createClient(BASE_URL)
            val url = Uri.Builder()
                .path("/api/v1/gql/saved_query")
                .appendQueryParameter("namespace", "utility")
                .appendQueryParameter("version", "v1")
                .appendQueryParameter("id", "region-block-check")
                .build()
                .toString()
            // The cast fails with an exception if the response is not a JSON object.
            val response = JsonHttpClientUtils.suspendGet(httpClient, url) as JSONObject
            // getJSONObject throws JSONException when data or regionBlockCheck is missing, so the
            // caller gets a failure rather than a default result.
            val regionBlockCheck = response.getJSONObject("data").getJSONObject("regionBlockCheck").toRegionBlockCheck()
            regionBlockCheck
        }
    }

    companion object {
        private const val BASE_URL = "https://superapp-gateway.example"
    }
}
