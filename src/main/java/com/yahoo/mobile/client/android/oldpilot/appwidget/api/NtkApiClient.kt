/*
 * Fetches the pinned news items shown in an app widget. getNtkItems builds a relative request path
 * from getUriBuilder and getFetchNtkItemsPath, sends it on the IO dispatcher through a JSON
 * client, and hands the reply to parseNtkItems, which turns each stream entry into an
 * NtkAppWidgetItem. Region, language and app version are read from shared app state each time a
 * path is built.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.api

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.utils.map
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.appwidget.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPThumbnail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object NtkApiClient {
    private const val PATH = "/api/v1/gql/stream_view"

    enum class Api(val id: String) {
        NTK("ntk")
    }
    /**
     * A custom getter, so every read of client calls the factory again instead of reusing one
     * instance; the host is set here, while the builders below set only path and query.
     */
    private val client: JsonHttpClient
        get() = JsonHttpClientFactory.createClient(
            host = "https://gateway.example",
            isDev = false
        )

    /**
     * Sets only path and query parameters, with no scheme or host, so toString yields a relative
     * path plus query string; version defaults to v1.
     */
    private fun getUriBuilder(api: Api, version: String = "v1") : Uri.Builder {
        return Uri.Builder()
            .path(PATH)
            .appendQueryParameter("namespace", "abu")
            .appendQueryParameter("id", api.id)
            .appendQueryParameter("version", version)
            .appendQueryParameter("region", CommonModule.app.region.name)
            .appendQueryParameter("lang", CommonModule.app.language)
            .appendQueryParameter("device", "smartphone")
            .appendQueryParameter("appVersion", BasicUriBuilder.appVersion)
            .appendQueryParameter("widget", "1")
    }

    /**
     * Asks for count items and count snippets, so with the default of 10 both ntkCount and
     * ntkSnippetCount are 10.
     */
    private fun getFetchNtkItemsPath(count: Int) : String =
        getUriBuilder(Api.NTK)
            .appendQueryParameter("ntkFeedStreams", "ntk_stream_pinning")
            .appendQueryParameter("clientId", "abu-web")
            .appendQueryParameter("subsite", "home-pin")
            .appendQueryParameter("ntkImageTags", "960x540")
            .appendQueryParameter("configId", "pinning")
            .appendQueryParameter("site", "frontpage")
            .appendQueryParameter("ntkCount", "$count")
            .appendQueryParameter("ntkSnippetCount", "$count")
            .toString()

    /**
     * Returns an empty list when data.ntk.stream is absent, and drops any entry that lacks
     * editorialContent.content, whose parsed content is null, or that has no thumbnail for the NTK
     * resolution.
     */
    private fun parseNtkItems(result: JSONObject) : List<NtkAppWidgetItem> =
        fun(result: JSONObject) : JSONArray? {
            return result
                .optJSONObject("data")
                ?.optJSONObject("ntk")
                ?.optJSONArray("stream")
        }.invoke(result)
        ?.map {
            val id = it.optStringNullable("id")
            val contentType = it.optStringNullable("type")
            val content = it.optJSONObject("editorialContent")
            val streamContent = content
                ?.optJSONObject("content")
                ?.let {
                    WidgetResultParseHelper.parseToNewsStreamContent(it)
                }
            val title = content?.optStringNullable("title")
            val url = content?.optStringNullable("linkUrl")
            val thumbnail = content?.optJSONObject("thumbnail")?.toNCPThumbnail()

            // The editorial linkUrl and thumbnail replace those of the parsed content when
            // present, the title stays the parsed one, and the entry's id and type become the
            // package id and type.
            streamContent
                ?.copy(
                    title = streamContent.title,
                    url = url ?: streamContent.url,
                    thumbnail = thumbnail ?: streamContent.thumbnail
                )
                ?.toNtkAppWidgetItem(id, contentType)
        }
        ?.filterNotNull()
        ?: emptyList()

    /**
     * Runs on Dispatchers.IO; the cast throws if the reply is not a JSONObject, and exceptions
     * from the client reach the caller.
     */
    suspend fun getNtkItems(count: Int = 10) : List<NtkAppWidgetItem> =
        withContext(Dispatchers.IO) {
            parseNtkItems(
                client.suspendGet(getFetchNtkItemsPath(count))
                        as JSONObject
            )
        }
}
