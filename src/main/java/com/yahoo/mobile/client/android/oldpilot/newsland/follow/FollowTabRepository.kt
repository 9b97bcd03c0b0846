/*
 * Loads the Follow tab's content over HTTP, using the widgets configured for the tab. The
 * first-page call fetches the following stream from the FollowingStream widget URL and stores the
 * uuids the server returns for later pages. Each next-page call takes up to 20 of those uuids and
 * fetches their content metadata from the super API host. The first-page call must run before
 * paging, because it fills loadMoreUuids, which isLoadPageCompleted checks. Recommended entities
 * load on their own from the RecommendFollow widget.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.follow

import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.common.parseHostAndPath
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject

/**
 * Repository that fetches following entities and the following stream for the Follow tab.
 */
class FollowTabRepository(val widgets: List<NewslandTab.Widget>) {
    private val TAG = "FollowTabRepository"

    /**
     * Only the first FollowingStream widget is used; when there is none this is null and the
     * first-page fetch returns an empty list.
     */
    val followStreamWidget = widgets.firstOrNull {
        it.type == NewslandTab.Widget.Type.FollowingStream
    }

    /**
     * Uuids still to be fetched; each first-page fetch replaces them and each next-page call
     * removes up to 20.
     */
    var loadMoreUuids: List<String> = emptyList()

    /**
     * Fetches the following stream from the FollowingStream widget URL and keeps the
     * returned load-more uuids for the next pages.
     */
    suspend fun getFollowingEntitiesAndStream(): List<StreamAdapterItem> {
        val streamWidget = followStreamWidget ?: return emptyList()
        val url = streamWidget.url ?: return emptyList()

        return try {
            val (baseUrl, path) = url.parseHostAndPath()
            val client = JsonHttpClientFactory.createClient(baseUrl)
            val response = client.suspendRawGet(path)
            // A missing body becomes an empty string, which JSONObject rejects with an exception;
            // the catch below turns that into an empty list.
            val body = JSONObject(response.getBody() ?: "")

            val dataObj = body.optJSONObject("data")
            val resultObj = dataObj?.optJSONObject("result")
            // If data, result or the array is absent, paging is left empty, so isLoadPageCompleted
            // reports true.
            loadMoreUuids = resultObj?.optJSONArray("loadMoreUuids")?.toStringList() ?: emptyList()

            val streamItems = WidgetResultParseHelper.followingStreamParser.invoke(body, streamWidget.displayName)

            // Every item is tagged with the widget id, position 1, the presentation style and the
            // y-rid response header.
            streamItems.forEach { item ->
                item.appendWidgetData(streamWidget.id, 1, streamWidget.presentationStyle, response.getHeader("y-rid"))
            }
            streamItems
        } catch (e: Exception) {
            Log.e(TAG, "getFollowingEntitiesAndStream with exception: $e")
            emptyList()
        }
    }

    suspend fun getNextPageStream(): List<StreamAdapterItem> {
        val eachPageLoadSize = 20
        // With 45 stored uuids, successive calls request 20, 20 and then 5. The uuids are removed
        // before the request, so paging advances even when the request fails.
        val currentPageUuids = loadMoreUuids.take(eachPageLoadSize)
        loadMoreUuids = loadMoreUuids.drop(eachPageLoadSize)

        val baseUrl = SuperApiHostProvider.apiHost
        // Each uuid is quoted and the results are joined into a JSON-style array, so a and b
        // become ["a","b"] for the uuids parameter.
        val ids = currentPageUuids.joinToString(
            separator = ",",
            prefix = "[",
            postfix = "]"
        ) { id -> "\"$id\"" }

        val path = StreamStyleManager.appendImageSizesQuery(
            BasicUriBuilder.createSuperUri("content-meta", "news")
                .appendQueryParameter("device", "smartphone")
                .appendQueryParameter("uuids", ids)
        ).build().toString()

        return try {
            val client = JsonHttpClientFactory.createClient(baseUrl)
            val response = client.suspendRawGet(path)
            val body = JSONObject(response.getBody() ?: "")
            val resultArray = body.optJSONObject("data")?.optJSONArray("content")?.mapSafely { jsonObj ->
                jsonObj
            }
            // parseToStreamList is an extension from WidgetResultParseHelper, brought into scope
            // by with.
            val streamItems = resultArray?.let { with(WidgetResultParseHelper) { it.parseToStreamList() } } ?: emptyList()
            // The widget id and style are null here when no FollowingStream widget exists.
            streamItems.forEach { item ->
                item.appendWidgetData(followStreamWidget?.id, 1, followStreamWidget?.presentationStyle, response.getHeader("y-rid"))
            }
            streamItems
        } catch (e: Exception) {
            Log.e(TAG, "getNextPageStream with exception: $e")
            emptyList()
        }
    }

    /**
     * Fetches recommended entities using the RecommendFollow widget URL.
     */
    suspend fun getRecommendEntities(): List<StreamAdapterItem> {
        val recommendWidget = widgets.firstOrNull {
            it.type == NewslandTab.Widget.Type.RecommendFollow
        } ?: return emptyList()
        val (baseUrl, path) = (recommendWidget.url ?: return emptyList()).parseHostAndPath()
        // Unlike the two stream fetches, this has no try/catch, so network and JSON errors reach
        // the caller.
        val client = JsonHttpClientFactory.createClient(baseUrl)
        val response = client.suspendRawGet(path)
        val body = JSONObject(response.getBody() ?: "")
        val items = WidgetResultParseHelper.recommendFollowStreamParser.invoke(body)
        items.forEach { item ->
            item.rid = response.getHeader("y-rid")
        }
        return items
    }

    /**
     * This is also true before the first fetch, because the list starts empty.
     */
    fun isLoadPageCompleted(): Boolean = loadMoreUuids.isEmpty()
}
