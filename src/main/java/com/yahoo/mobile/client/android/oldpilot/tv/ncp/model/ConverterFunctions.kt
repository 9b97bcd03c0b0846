/*
 * Converts parsed NCP models into the TV-side Video, Image, stream and search-result models.
 * NCPVideo.toVideo is the hub: the stream and search converters map each of their NCPVideo entries
 * through it, and it calls toImage and toCanvassInfo for the nested parts. The two stream
 * converters wrap each converted video together with a Context and pass the load-more uuid list
 * unchanged as the uninflated contents.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.oldpilot.tv.model.Image
import com.yahoo.mobile.client.android.oldpilot.tv.model.ImageResolution
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.model.SearchVideoResult
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStream
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStream
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData

/**
 * The top level "helper" functions for converting NCPModels to TVModels
 */

internal fun NCPCanvass.toCanvassInfo(): Video.CanvassInfo {
    return with(this) {
        Video.CanvassInfo(
                contextId = id,
                commentsCount = count,
                namespace = namespace
        )
    }
}

internal fun NCPThumbnail.toImage(): Image {
    // The thumbnail's own url and size become a resolution entry tagged "original".
    val original = ImageResolution(
            url = url,
            width = width,
            height = height,
            tag = "original"
    )
    return Image(
            originalWidth = original.width,
            originalHeight = original.height,
            resolutions = resolutionList.toMutableList().apply {
                // toMutableList makes a new list, so inserting at index 0 puts the original first
                // without changing resolutionList itself.
                add(0, original)
            }
    )
}

internal fun NCPP13nStream.toP13nStream(context: Context): VideoStream {
    val videoStreamVideoDataList = videoList
            .map { video -> VideoStreamVideoData(context, video.toVideo()) }
    val videoStream = VideoStream(
            inflatedContents = videoStreamVideoDataList,
            unInflatedContents = loadMoreUuidList
    )
    return videoStream
}

internal fun NCPVideoSearchResult.toSearchVideoResult(): SearchVideoResult {
    return with(this) {
        SearchVideoResult(
                totalResultCount = total,
                result = videoList.map { video -> video.toVideo() }
        )
    }
}

@Suppress("ComplexMethod", "NestedBlockDepth", "ComplexCondition")
internal fun NCPVideo.toVideo(): Video {
    // Prefer modifiedTime, fall back to pubDate when it is missing
    val dataTimeStamp = if (modifiedTime.isNullOrEmpty()) {
        pubDate
    } else {
        modifiedTime
    }

    // The parsed value's time is divided by 1000, so 1700000000500 becomes 1700000000. A null from
    // the parser leaves publishedAt at 0.
    val time = (
            StringFormatUtils.transformZonedDateTimeToData(dataTimeStamp)
                    ?.time?.div(1000L) ?: 0L
            )

    return with(this) {
        Video.Builder().uuid(id)
                .type("cavideo")
                .title(title)
                .link(canonicalUrl)
                .publishedAt(time)
                .summary(summary ?: description)
                .publisher(channel?.name ?: "")
                .image(thumbnail?.toImage())
                .liveState(liveVideo?.status ?: "")
                .viewCount(viewerCount)
                .duration(duration.toLong())
                .episodes(episodes)
                .provider(provider)
                .tags(tagList)
                .channel(channel)
                .canvassInfo(if (isCommentsAllowed) {
                    // Canvass info is set only when comments are allowed; otherwise it is null
                    // even if canvass data is present.
                    canvass?.toCanvassInfo()
                } else {
                    null
                })
                .apply {
                    val desiredHeight = 100
                    // Only the first aspect ratio is used, with the height fixed at 100, so a
                    // ratio of 1.78 gives 178x100. An empty or null list, or a ratio of zero or
                    // below, leaves widthHeight unset.
                    aspectRatios?.firstOrNull()?.let { ratio ->
                        if (ratio > 0) {
                            widthHeight(Math.round(desiredHeight * ratio), desiredHeight)
                        }
                    }
                }
                .build()
    }
}

internal fun NCPVideoStream.toVodStream(context: Context): VodStream {
    val videoStreamVideoDataList = videoList
            .map { video -> VodStreamVideoData(context, video.toVideo()) }
            .toMutableList()

    // The origin video is converted the same way as the related videos.
    val originVideo = VodStreamVideoData(context, originVideo.toVideo())

    // The origin video is inserted at index 0, so it comes before every related video in the
    // stream.
    videoStreamVideoDataList.add(index = 0, element = originVideo)

    return VodStream(
            inflatedContents = videoStreamVideoDataList,
            unInflatedContents = loadMoreUuidList
    )
}
