/*
 * Converts the data.highlanderTopic section of a widget response into stream rows: an optional
 * header, a grid, then single story or video rows. Each entry of contents is parsed into news
 * stream content. Video-type entries also get an NCP video parsed from the same JSON, which is
 * paired with that content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.GridItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.StoryItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.VideoItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.WidgetHeader
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isNewsContentVideoUi
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import org.json.JSONObject

private object WidgetResultParseHelperEditorialStreamParser {
    /**
     * Identity mapper given to mapSafely, so the contents array is listed as its objects
     * unchanged.
     */
    fun passThroughJson(obj: JSONObject): JSONObject = obj

    suspend fun parse(obj: JSONObject): List<StreamAdapterItem> {
        val topicJson = obj.optJSONObject("data")?.optJSONObject("highlanderTopic")

        // A header is produced only when displayName is non-empty, and moreLink may be null.
        val header = topicJson?.let { topic ->
            topic.optStringNullable("displayName")
                ?.takeIf { it.isNotEmpty() }
                ?.let { displayName ->
                    WidgetHeader(
                        displayName,
                        topic.optStringNullable("moreLink")
                    )
                }
        }

        val contentItems = topicJson?.optJSONArray("contents")?.mapSafely { passThroughJson(it) }.orEmpty()

        val streamItems = contentItems.mapNotNull { itemJson ->
            val streamContent = WidgetResultParseHelper.parseToNewsStreamContent(itemJson) ?: return@mapNotNull null
            // The video is parsed only for video-UI content types, so the second value of the pair
            // is null for stories.
            val ncpVideo = if (
                streamContent.contentType.isNewsContentVideoUi()
            ) {
                itemJson.toNCPVideo()
            } else {
                null
            }
            streamContent to ncpVideo
        }

        if (streamItems.isEmpty()) return listOf()

        // The first two contents form a grid, the rest become single stream items
        val (head, tail) = streamItems.take(2) to streamItems.drop(2)

        val gridContents = head.map { it.first }
        // Example: five parsed contents give the header (if any), one GridItem with contents 1 and
        // 2, then three rows for contents 3 to 5, while a single content still yields a GridItem
        // of one.
        val mainItems = listOfNotNull(header) +
            listOf(GridItem(gridContents)) +
            tail.map { pair ->
                if (pair.first.contentType.isNewsContentVideoUi()) {
                    // This branch repeats the video-UI check that decided whether a video was
                    // parsed for the pair.
                    VideoItem(
                        pair.first,
                        pair.second!!.toVideo()
                    )
                } else {
                    StoryItem(pair.first)
                }
            }

        return mainItems
    }
}
