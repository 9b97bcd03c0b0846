/*
 * Fetches search-term suggestions over HTTP from a fixed host and parses them into hint pairs.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory

class SearchVideoHintServiceClient {

    private val host = "https://search.yahoo.com"
    private val path = "/sugg/gossip/gossip-us-ura"

    /**
     * Builds only the path and query, such as
     * "/sugg/gossip/gossip-us-ura?command=cat&output=json"; the host is given to the client
     * separately.
     */
    private fun getPath(key: String): String {
        return Uri.Builder()
            .path(path)
            .appendQueryParameter("command", key)
            .appendQueryParameter("output", "json")
            .build()
            .toString()
    }

    suspend fun getSearchSuggestions(keyword: String): List<SearchHintData> {
        // A new client is created on every call.
        val client = JsonHttpClientFactory.createClient(host, false, host)
        return client.suspendGet(getPath(keyword)).toSearchHintList()
    }
}
