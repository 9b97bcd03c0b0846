/*
 * Runs a video search as a GET request to a saved query on the API host, converts the JSON reply
 * into an NCPVideoSearchResult and returns whatever the caller's transformer makes of it. The
 * request and conversion run on Dispatchers.IO, and one client is built per repository and reused
 * for every search.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoSearchResult
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideoSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SearchRepositoryImpl : SearchRepository {

    /**
     * Built once at construction, so the host is whatever SuperApiHostProvider.apiHost held then.
     */
    val client = JsonHttpClientFactory.createClient(
        SuperApiHostProvider.apiHost
    )

    override suspend fun <T> searchVideo(
        keyword: String?,
        start: Int,
        count: Int,
        sortBy: String,
        transformer: (NCPVideoSearchResult) -> T
    ): T = withContext(Dispatchers.IO) {
        // start becomes offset and sortBy becomes rank; for example start=20 and count=10 request
        // items 21 to 30 from the first item.
        val url = BasicUriBuilder.create()
            .path("/api/v1/video/gql/saved_query")
            .appendQueryParameter("namespace", "video")
            .appendQueryParameter("version", "v1")
            .appendQueryParameter("id", "nuwa-keyword")
            .appendQueryParameter("keyword", keyword)
            .appendQueryParameter("country", CommonModule.app.region.name)
            .appendQueryParameter("offset", start.toString())
            .appendQueryParameter("count", count.toString())
            .appendQueryParameter("rank", sortBy)
            .appendQueryParameter("age", "365d")
            .build().toString()

        // The cast throws ClassCastException if the reply is not a JSONObject, and transformer
        // then runs still on the IO dispatcher.
        val result = client.suspendGet(url) as JSONObject
        return@withContext transformer(result.toNCPVideoSearchResult())
    }
}
