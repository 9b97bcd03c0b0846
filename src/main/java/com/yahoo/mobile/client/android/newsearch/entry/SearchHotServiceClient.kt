/*
 * Fetches the trending-search list over HTTP and hands the JSON to toSearchHotDataList. getPath
 * builds the request path and its region-specific query for each call.
 */
package com.yahoo.mobile.client.android.newsearch.entry

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory

class SearchHotServiceClient {
    private val TAG = "SearchHotServiceClient"

    private val host = "https://data.search.yahoo.com"

    private fun getPath(): String {
        // intl and lang both follow CommonModule.isTaiwan, so region and language always switch
        // together.
        return Uri.Builder()
            .path("/data/v3/search")
            .appendQueryParameter("features", "trending.now")
            .appendQueryParameter("appid", "superapp")
            .appendQueryParameter("query", "dummy")
            .appendQueryParameter(
                "intl",
                if (CommonModule.isTaiwan) "tw" else "hk"
            )
            .appendQueryParameter(
                "lang",
                if (CommonModule.isTaiwan) "zh-TW" else "zh-HK"
            )
            .build().toString()
    }

    suspend fun getSearchHotList(): List<SearchHotData> {
        val headers = mapOf(
            "Accept" to "application/json",
            "X-MSAPP-Auth" to generateXMSAPPAuthString(),
        )

        // A new client is created on every call; the result is the header plus keywords, or an
        // empty list.
        val json = JsonHttpClientFactory.createClient(host, false)
            .suspendGet(path = getPath(), otherHeaders = headers)
        return json.toSearchHotDataList()
    }
}
