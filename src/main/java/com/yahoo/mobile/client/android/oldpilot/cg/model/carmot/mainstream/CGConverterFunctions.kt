/*
 * Converts a main-stream result into adapter items for a news stream, keeping input order and
 * silently skipping entries that cannot be shown. Each entry's content type decides whether it is
 * kept. Kept entries become a NewsStreamContent, which is wrapped as a video item or a story item.
 * Video items also get a Video built by the private toVideo helper from the same data. Every
 * produced item is stamped with the result's expId.
 */
package com.yahoo.mobile.client.android.oldpilot.cg.model.carmot.mainstream

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotLiveVideoStatus
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream.CGCarmotData
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream.CGMainStreamResult
import com.yahoo.mobile.client.android.oldpilot.cg.model.convertDateTimeToEpochSecond
import com.yahoo.mobile.client.android.oldpilot.cg.model.getUrlByContentType
import com.yahoo.mobile.client.android.oldpilot.cg.model.toImage
import com.yahoo.mobile.client.android.oldpilot.cg.model.toNCPProvider
import com.yahoo.mobile.client.android.oldpilot.cg.model.toNCPThumbnail
import com.yahoo.mobile.client.android.oldpilot.cg.model.toVideoLiveStatus
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.toStreamContentType
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

/**
 * @param this [CGMainStreamResult]
 *
 * @return list of [StreamAdapterItem]
 */
internal fun CGMainStreamResult.toStreamAdapterItemList(): List<StreamAdapterItem> {
    // Entries are filtered rather than mapped one-to-one, so the output can be shorter than stream
    // and is empty when stream is empty.
    return mutableListOf<StreamAdapterItem>().apply {
        stream.forEach { content ->
            content.carmotData.let { data ->

                val streamItem = when (val contentType = data.contentType.toStreamContentType()) {
                    // Only these four content types can become items; they still need a URL from
                    // getUrlByContentType, and a null URL drops the entry.
                    StreamContent.ContentType.STORY,
                    StreamContent.ContentType.VIDEO,
                    StreamContent.ContentType.SLIDESHOW,
                    StreamContent.ContentType.WEBPAGE -> {

                        getUrlByContentType(
                            contentType = contentType,
                            clickThroughUrl = data.clickThroughUrl,
                            canonicalUrl = data.canonicalUrl,
                            providerContentUrl = data.providerContentUrl
                        )?.let { url ->

                            NewsStreamContent(
                                // common properties
                                id = data.id,
                                title = data.title,
                                provider = data.provider?.displayName,
                                url = url,
                                publishTime = data.pubDate?.convertDateTimeToEpochSecond(),
                                commentCount = data.canvassCount,
                                contentType = contentType,
                                thumbnail = data.thumbnail?.toNCPThumbnail(),
                                tags = null
                            ).let { newsStreamContent ->

                                when (newsStreamContent.contentType) {
                                    // The video item reuses the same data for its Video, passing
                                    // the live video status along (possibly null) so
                                    // toVideoLiveStatus can decide the live state.
                                    StreamContent.ContentType.VIDEO -> StreamAdapterItem.VideoItem(
                                        streamContent = newsStreamContent,
                                        video = data.toVideo(data.liveVideo?.status)
                                    )
                                    else -> StreamAdapterItem.StoryItem(
                                        streamContent = newsStreamContent
                                    )
                                }

                            }.apply { expId = this@toStreamAdapterItemList.expId }
                        }
                    }
                    // A null type (not recognised by toStreamContentType) and ECITEM both produce
                    // no item here.
                    null,
                    StreamContent.ContentType.ECITEM -> {
                        null
                    }
                }

                // Null results from any branch are dropped here, so the list never holds nulls.
                if (streamItem != null) {
                    add(streamItem)
                }

            }
        }
    }
}

/**
 * Builds the player-side Video from the same fields. Missing values get fixed defaults: pubDate
 * and duration become 0L, and summary falls back to description. The type is always "cavideo" and
 * viewCount is always 0. Canvass info is attached only when canvassCount is present, for example a
 * count of 12 gives CanvassInfo(id, 12, "yahoo-content").
 */
private fun CGCarmotData.toVideo(liveStatus: CGCarmotLiveVideoStatus?): Video {
    val builder = Video.Builder()
        .uuid(id)
        .type(type = "cavideo")
        .title(title)
        .link(link = canonicalUrl)
        .publishedAt(publishedAt = pubDate?.convertDateTimeToEpochSecond() ?: 0L)
        .summary(summary = summary ?: description)
        .publisher(publisher = null)
        .image(image = thumbnail?.toImage())
        .liveState(liveState = liveStatus.toVideoLiveStatus())
        .viewCount(viewCount = 0)
        .duration(duration = duration?.toLong() ?: 0L)
        .episodes(episodes = null)
        .provider(provider = provider?.toNCPProvider())
        .tags(tags = null)
        .channel(channel = null)
        .canvassInfo(canvassInfo = canvassCount?.let { Video.CanvassInfo(id, it.toInt(), "yahoo-content") })
        .build()
    return builder
}
