/*
 * Fetches search suggestions for a keyword from the Yahoo suggestion endpoint and parses them with
 * toSearchHintList. getPath builds only the relative path and query, which is requested against
 * host. A new client without cookies is created on every call.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory

class SearchHintServiceClient {
    private val host = "https://search.yahoo.com"
    private val path = "/sugg/gossip/gossip-us-ura"

    /**
     * Uri.Builder encodes the keyword, so "tv show" becomes command=tv%20show followed by
     * output=json.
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
        val httpClient = JsonHttpClientFactory.createClient(host, withCookies = false)
        return httpClient.suspendGet(getPath(keyword)).toSearchHintList()
    }
}
