/*
 * Builds the standpoint section of a stream. It parses the content of each blended-stream entry as
 * news and groups the entries by standpoint topic. Each topic becomes a banner item followed by
 * its story items, with topics in ascending string order. Entries that fail to parse or have no
 * topic are left out.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isNewsContentStoryUi
import org.json.JSONObject

internal object StandpointStreamParserBlock {

    /**
     * Returns the `content` object of a stream entry.
     */
    fun extractContent(obj: JSONObject): JSONObject? = obj.optJSONObject("content")

    /**
     * Null contents and null topics share the key "", which filterKeys drops. toSortedMap orders
     * the remaining topics, so entries with topics B, A, A give banner A, two stories, then banner
     * B, one story.
     */
    fun parse(obj: JSONObject): List<StreamAdapterItem> =
        obj.optJSONObject("data")
            ?.optJSONObject("blendedStream")
            ?.optJSONArray("stream")
            ?.mapSafely { extractContent(it) }
            .orEmpty()
            .map { it?.let { WidgetResultParseHelper.parseToNewsStreamContent(it) } }
            .groupBy { it?.let { StreamAdapterItem.StandpointBannerItem.getStandpointTopic(it) } ?: "" }
            .filterKeys { it.isNotEmpty() }
            .toSortedMap()
            .values.toList()
            .let {
                it.flatMap {
                    // Only story-UI news items stay, so a group holding no stories adds nothing,
                    // not even its banner.
                    val filteredList = it.filter { it != null && it.contentType.isNewsContentStoryUi() }.filterNotNull()
                    // The banner takes the group's topic and the STANDPOINT_BANNER thumbnail of
                    // the group's first remaining story.
                    val bannerData = filteredList.firstOrNull()?.run {
                        Pair(
                            StreamAdapterItem.StandpointBannerItem.getStandpointTopic(this) ?: "",
                            getThumbnailUrlByTag(StreamAdapterItem.ThumbnailResolution.STANDPOINT_BANNER)
                        )
                    }
                    if (bannerData == null) {
                        emptyList()
                    } else {
                        (listOf(
                                StreamAdapterItem.StandpointBannerItem(
                                        bannerData.first,
                                        bannerData.second
                                )
                        ) + filteredList.map {
                            StreamAdapterItem.StoryItem(
                                    it,
                                    true
                            )
                        })
                    }
                }
            }
}
