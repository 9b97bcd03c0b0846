/*
 * Fetches one page of video search results over HTTP and hands the parsed result to a
 * caller-supplied mapper. The request URL is built from fixed query settings plus the keyword,
 * paging values, sort key and app region. The response is parsed into an NCPVideoSearchResult and
 * then mapped to the caller's type.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoSearchResult
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideoSearchResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * An implementation to retrieve video search data
 */
class SearchVideoRepositoryImpl : SearchVideoRepository {

    /**
     * Created once per repository instance, using the API host read at construction time.
     */
    val client: JsonHttpClient = JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost)

    /**
     * Runs the request, parsing and mapping on Dispatchers.IO, so callers may invoke it from the
     * main thread.
     */
    override suspend fun <T> searchVideo(
        keyword: String?,
        start: Int,
        count: Int,
        sortBy: String,
        transformer: (NCPVideoSearchResult) -> T
    ) =
        withContext(Dispatchers.IO) {
            // Paging maps directly to the query, for example start 20 and count 10 become
            // offset=20 and count=10.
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
                .build()
                .toString()

            // The cast throws if the response body is not a JSON object.
            val result = client.suspendGet(url) as JSONObject
            // The transformer also runs on the IO dispatcher.
            transformer(result.toNCPVideoSearchResult())
        }
}
