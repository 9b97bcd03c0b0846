/*
 * Fetches the items for the Ntk app widget from one of two backends and converts them into
 * NtkAppWidgetItem values. getNtkItems moves to the IO dispatcher and first tries the CG placement
 * request when CGFeatureControl allows it. Otherwise it sends a GET to the stream_view path that
 * getFetchNtkItemsPath and getUriBuilder build. Each backend has its own parser. The NCP parser
 * walks data.ntk.stream and passes each entry to parseNtkItem, which goes through
 * NewsStreamContent and the shared toNtkAppWidgetItem conversion.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.api

import android.net.Uri

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.twplacementpnrlist.toCGTwPlacementPnRListResult
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.twplacementpnrlist.toNtkAppWidgetItemList
import com.yahoo.mobile.client.android.oldpilot.cg.model.toImageTransform
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.ThumbnailResolution
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPThumbnail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

object NtkApiClient {
    /**
     * The id becomes the "id" query parameter in getUriBuilder; NTK is the only entry.
     */
    enum class Api(val id: String) {
        NTK("ntk"),
    }

    private const val PATH = "/api/v1/gql/stream_view"

    /**
     * Called only on the NCP path of getNtkItems, after the CG attempt is skipped or returns
     * nothing.
     */
    internal fun getClient(): JsonHttpClient {
        return JsonHttpClientFactory.createClient(
            "https://gateway.example",
            false
        )
    }

    /**
     * The builder never sets a scheme or host, so the result is only a path plus query string.
     * count fills both ntkCount and ntkSnippetCount, so for count 10 the query ends with
     * ntkCount=10&ntkSnippetCount=10.
     */
    internal fun getFetchNtkItemsPath(count: Int, imageResolution: ThumbnailResolution): String {
        return getUriBuilder(Api.NTK).apply {
            appendQueryParameter("ntkFeedStreams", "ntk_stream_pinning")
            appendQueryParameter("clientId", "abu-web")
            appendQueryParameter("subsite", "home-pin")
            appendQueryParameter("ntkImageTags", imageResolution.resolution)
            appendQueryParameter("configId", "pinning")
            appendQueryParameter("site", "frontpage")
            appendQueryParameter("ntkCount", count.toString())
            appendQueryParameter("ntkSnippetCount", count.toString())
        }.build().toString()
    }

    /**
     * Region and language are read from CommonModule.app on every call, so the query follows the
     * current app settings. With the default version, getUriBuilder(Api.NTK) starts as
     * /api/v1/gql/stream_view?namespace=abu&id=ntk&version=v1, and callers append their own
     * parameters after widget=1.
     */
    private fun getUriBuilder(api: Api, version: String = "v1"): Uri.Builder {
        return Uri.Builder().apply {
            path(PATH)
            appendQueryParameter("namespace", "abu")
            appendQueryParameter("id", api.id)
            appendQueryParameter("version", version)
            appendQueryParameter("region", CommonModule.app.region.name)
            appendQueryParameter("lang", CommonModule.app.language)
            appendQueryParameter("device", "smartphone")
            appendQueryParameter("appVersion", BasicUriBuilder.appVersion)
            appendQueryParameter("widget", "1")
        }
    }

    internal fun parseNtkItemsFromCG(
        result: JSONObject,
        imageResolution: ThumbnailResolution
    ): List<NtkAppWidgetItem> {
        return result.toCGTwPlacementPnRListResult().toNtkAppWidgetItemList(imageResolution)
    }

    /**
     * If any level of data.ntk.stream is missing, the result is an empty list rather than an
     * error. Entries for which parseNtkItem returns null are dropped.
     */
    internal fun parseNtkItemsFromNCP(
        result: JSONObject,
        imageResolution: ThumbnailResolution
    ): List<NtkAppWidgetItem> {
        val entries = result.optJSONObject("data")?.optJSONObject("ntk")?.optJSONArray("stream")
        return entries?.mapSafely {
            parseNtkItem(it, imageResolution)
        }?.filterNotNull() ?: emptyList()
    }

    private fun parseNtkItem(
        item: JSONObject,
        imageResolution: ThumbnailResolution
    ): NtkAppWidgetItem? {
        // Only editorialContent is read; an item without it, or without a content object inside
        // it, yields null.
        val editorialContent = item.optJSONObject("editorialContent")

        val newsStreamContent: NewsStreamContent? = editorialContent?.optJSONObject("content")
            ?.let { WidgetResultParseHelper.parseToNewsStreamContent(it) }

        val linkUrl = editorialContent?.optStringNullable("linkUrl")
        val thumbnailJson = editorialContent?.optJSONObject("thumbnail")
        val thumbnail = thumbnailJson?.toNCPThumbnail()

        // When present, linkUrl and the editorial thumbnail override the parsed url and thumbnail;
        // the title is kept unchanged. The result can still be null if no image exists for the
        // requested resolution.
        newsStreamContent?.copy(
            title = newsStreamContent.title,
            url = linkUrl ?: newsStreamContent.url,
            thumbnail = thumbnail ?: newsStreamContent.thumbnail
        )?.let {
            return it.toNtkAppWidgetItem(imageResolution)
        }

        return null
    }

    /**
     * count goes to both backends: it is the CG request count and the ntkCount in the NCP query.
     */
    suspend fun getNtkItems(count: Int = 10): List<NtkAppWidgetItem> {
        return withContext(Dispatchers.IO) {
            val imageResolution = ThumbnailResolution.NTK_APP_WIDGET

            // Try the CG placement first; fall back to the NCP stream when it is disabled or yields nothing.
            if (CGFeatureControl.isAppWidgetEnabled()) {
                val region = CommonModule.app.region
                val lang = CommonModule.app.language
                // The region and language strings are embedded directly, so region "A" with
                // language "b" gives fp_A_b_needtoknow_home-pin.
                val placementId = "fp_${region}_${lang}_needtoknow_home-pin"
                val request = CGRequestFactory.createTwPlacementPnRListRequest(
                    placementId = placementId,
                    start = 0,
                    imageTransforms = listOf(imageResolution.toImageTransform()),
                    count = count
                )
                // A null request skips CG entirely and leads to the NCP request.
                if (request != null) {
                    // A null or empty body yields no CG items, so the NCP request is used
                    // instead.
                    val response = CGRequestFactory.make(request, false).getBody().orEmpty()
                    // If a body is not blank but is not a JSON object, the JSONObject constructor
                    // throws, and the exception propagates out of getNtkItems.
                    val result = if (response.isBlank()) {
                        emptyList()
                    } else {
                        parseNtkItemsFromCG(JSONObject(response), imageResolution)
                    }
                    // An empty CG list, whether from a blank body or from entries that could not
                    // be converted, falls through to the NCP request.
                    if (result.isNotEmpty()) {
                        return@withContext result
                    }
                }
            }

            val client = getClient()
            val path = getFetchNtkItemsPath(count, imageResolution)
            // The NCP result is returned as is, even when it is empty; there is no further
            // fallback.
            val response = client.suspendGet(path)
            return@withContext parseNtkItemsFromNCP(response, imageResolution)
        }
    }
}
