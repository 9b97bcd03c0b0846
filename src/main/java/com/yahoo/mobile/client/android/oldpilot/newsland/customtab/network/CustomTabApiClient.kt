/*
 * Searches news by keyword with a paged HTTP GET and turns the JSON reply into CustomTabData.
 * searchNews builds the query URL and runs the request on the IO dispatcher. The private
 * extensions then walk data.stream: meta.total becomes the result count, and each element of
 * contents becomes a story or video item, while other kinds are dropped.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.customtab.network

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

@StabilityInferred(parameters = 1)
object CustomTabApiClient {
    /**
     * The factory is called on every access, so each search asks for a client using whatever
     * SuperApiHostProvider.apiHost holds at that moment.
     */
    private val client: JsonHttpClient
        get() = JsonHttpClientFactory.createClient(
            SuperApiHostProvider.apiHost
        )

    suspend fun searchNews(
        keyword: String,
        start: Int,
        count: Int
    ): CustomTabData = withContext(Dispatchers.IO) {
        // start and count select the page of results, lang comes from the app's language, and
        // StreamStyleManager adds its image-size parameters to the builder last.
        val builder = BasicUriBuilder.createSuperUri("news-search", "news")
            .appendQueryParameter(
                "lang",
                CommonModule.app.language
            )
            .appendQueryParameter("keyword", keyword)
            .appendQueryParameter("start", start.toString())
            .appendQueryParameter("count", count.toString())
            .let { StreamStyleManager.appendImageSizesQuery(it) }

        client.suspendGet(builder.toString()).toCustomTabData()
    }

    /**
     * Each missing level falls back: a missing data, stream or meta gives a total of 0, and a
     * missing contents array gives an empty list. For example,
     * {"data":{"stream":{"meta":{"total":42}}}} becomes CustomTabData(42, []).
     */
    private fun JSONObject.toCustomTabData(): CustomTabData {
        val stream = optJSONObject("data")?.optJSONObject("stream")
        val total = stream?.optJSONObject("meta")?.optInt("total") ?: 0
        val streamContents = stream?.optJSONArray("contents")?.toStreamAdapterItems() ?: emptyList()
        return CustomTabData(total, streamContents)
    }

    private fun JSONArray.toStreamAdapterItems(): List<StreamAdapterItem> {
        return mapNotNullSafely {
            parseStreamAdapterItem(it)
        }
    }

    /**
     * Returns null when the helper cannot parse the element, or when its type is neither STORY nor
     * VIDEO. For VIDEO, the same raw JSON is read again to build the video model.
     */
    private fun parseStreamAdapterItem(json: JSONObject): StreamAdapterItem? {
        val parsed = WidgetResultParseHelper.parseToNewsStreamContent(json) ?: return null
        return when (parsed.contentType) {
            StreamContent.ContentType.STORY -> StreamAdapterItem.StoryItem(parsed)
            StreamContent.ContentType.VIDEO -> StreamAdapterItem.VideoItem(parsed, json.toNCPVideo().toVideo())
            else -> null
        }
    }
}
