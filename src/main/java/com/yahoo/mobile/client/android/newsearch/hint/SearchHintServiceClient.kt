/*
 * Requests search suggestions for a typed keyword and parses them with toSearchHintList. getPath()
 * picks the region endpoint and getPath(key) adds the query parameters.
 */
package com.yahoo.mobile.client.android.newsearch.hint

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.newsearch.entry.createPvid

class SearchHintServiceClient {
    private val host = "https://api.search.yahoo.com"
    /**
     * Read once when the client is constructed and reused for every request.
     */
    private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdHomeSearch
    private val numberOfResults = 6

    private fun getPath(): String {
        // Taiwan selects the tw endpoint, and every other case uses hk.
        val country = if (CommonModule.isTaiwan) "tw" else "hk"
        return "/sugg/gossip/gossip-$country-fastbreak"
    }

    private fun getPath(key: String): String {
        // csrcpvid and t_stmp are computed on each call, so every request carries a fresh
        // createPvid value and the current time in seconds.
        return Uri.Builder()
            .path(getPath())
            .appendQueryParameter("command", key)
            .appendQueryParameter("output", "sd1")
            .appendQueryParameter("csrcpvid", createPvid())
            .appendQueryParameter("spaceid", spaceId.toString())
            .appendQueryParameter("t_stmp", (System.currentTimeMillis() / 1000).toString())
            .appendQueryParameter("nresults", numberOfResults.toString())
            .appendQueryParameter("f", "1")
            .appendQueryParameter("vertical", "web")
            .build().toString()
    }

    suspend fun getSearchSuggestions(keyword: String): List<SearchHintData> {
        // A new client is built for each keyword request.
        val json = JsonHttpClientFactory.createClient(host, false).suspendGet(path = getPath(keyword))
        return json.toSearchHintList()
    }
}
