/*
 * Converts parsed NCP video responses into the app's VOD stream, personalized stream, search
 * result, entity, image and rating models. toEntityVideo is the hub: each stream and search
 * converter maps its NCPVideo list through it. It in turn calls toImage, toRatingState and
 * toCanvassInfo to fill the entity. Load-more UUID lists pass through untouched as the stream's
 * uninflated ids.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

import android.content.Context
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.apactv.model.Image
import com.yahoo.mobile.client.android.apactv.model.ImageResolution
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.model.stream.CanvassInfo
import com.yahoo.mobile.client.android.apactv.model.stream.CategoryInfo
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.tv.SearchResult
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStream
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.ratingview.model.RatingState
import com.yahoo.mobile.client.android.ratingview.model.TargetType

/**
 * The origin video is inserted at index 0, so inflated contents hold videoList.size + 1 items with
 * the origin first; for example, 4 related videos give 5 entries.
 */
fun NCPVideoStream.toVodStream(context: Context): VodStream {
    return VodStream(
        inflatedContents = videoList.map {
            VodStreamVideoData(context, it.toEntityVideo())
        }.toMutableList().apply {
            this.add(0, VodStreamVideoData(context, originVideo.toEntityVideo()))
        },
        unInflatedContents = loadMoreUuidList
    )
}

/**
 * Unlike toVodStream, no origin video is prepended, so inflated contents match videoList one to
 * one.
 */
fun NCPP13nStream.toP13nStream(context: Context): VideoStream {
    return VideoStream(
        inflatedContents = videoList.map {
            VideoStreamVideoData(context, it.toEntityVideo())
        },
        unInflatedContents = loadMoreUuidList
    )
}

fun NCPVideoSearchResult.toSearchResult(): SearchResult {
    return SearchResult(
        total,
        videoList.map {
            // The cast holds because toEntityVideo always sets data to the Video it builds.
            it.toEntityVideo().data as Video
        }
    )
}

fun NCPCanvass.toCanvassInfo(): CanvassInfo {
    return CanvassInfo(id, count, namespace)
}

fun NCPVideo.toEntityVideo(): Entity {
    // The host is picked by priority: entity first, then channel, then provider, else an all-empty
    // host so the UI still shows a blank area. Only the entity branch builds a CategoryInfo, from
    // the first category id or an empty id.
    val host = when {
        entity != null -> {
            Entity.Host(
                "",
                entity.title,
                entity.avatarList?.firstOrNull()?.url ?: "",
                entity.type,
                entity.id,
                CategoryInfo(
                    id = entity.categoryIdList?.firstOrNull() ?: "",
                    name = ""
                ),
                "",
                entity.alias
            )
        }

        channel != null -> {
            // tv channel
            Entity.Host(
                "",
                channel.name,
                channel.dockLogoUrl ?: "",
                "tv-channel",
                channel.id,
                null,
                "",
                channel.alias
            )
        }

        // A provider host carries only the provider name; its id fields stay empty.
        provider != null -> {
            // tv provider
            Entity.Host(
                "",
                provider.name,
                "",
                "tv-channel",
                "",
                null,
                ""
            )
        }

        else -> {
            // 無資訊, 顯示空白區域
            Entity.Host(
                "",
                "",
                "",
                "tv-channel",
                "",
                null,
                ""
            )
        }
    }

    // publish time in seconds
    val publishTime = StringFormatUtils.transformZonedDateTimeToData(this.pubDate)?.time?.div(
        1000
    ) ?: 0L

    // publishTime is the parsed pubDate in epoch milliseconds divided by 1000, so
    // 1_700_000_000_123 ms becomes 1_700_000_000 s. It is 0 when pubDate can't be transformed. The
    // publisher is set only from a channel name, and the live state is empty without a live video.
    val video = Video.Builder()
        .uuid(this.id)
        .type("cavideo")
        .title(this.title)
        .link(this.canonicalUrl)
        .publishedAt(publishTime)
        .summary(this.summary)
        .publisher(channel?.name ?: "")
        .image(this.thumbnail.toImage())
        .liveState(liveVideo?.status ?: "")
        .viewCount(this.viewerCount)
        .duration(this.duration.toLong())
        .build()

    // The entity id and the video uuid both come from this.id, and both timestamps use
    // publishTime. The message prefers summary over description, and canvassInfo is null when
    // there is no canvass.
    return Entity.Builder()
        .host(host)
        .id(this.id)
        .entityId(host.entityId)
        .type("cavideo")
        .source("ca")
        .createTime(publishTime)
        .updateTime(publishTime)
        .canvassInfo(canvass?.toCanvassInfo())
        .data(video)
        .message(this.summary ?: this.description)
        .needLoadMore(false)
        .link(this.canonicalUrl)
        .hashTags(emptyList())
        .isCreatorContent(false)
        .ratingState(this.rating.toRatingState())
        .build()
}

/**
 * targetKey is split on ':' so that "3:abc" gives target type 3 and id "abc", and any further
 * segments are ignored. Fewer than two segments, a non-numeric type, or any exception from the
 * conversion yields null. The cache timestamp is the current wall-clock time in milliseconds.
 */
fun ABURating.toRatingState(): RatingState? {
    try {
        val keys = targetKey.split(":")
        if (keys.size >= 2) {
            val targetType = TargetType.toTargetType(keys[0].toInt())
            val targetId = keys[1]
            return RatingState(
                targetId = targetId,
                targetType = targetType,
                count = this.thumbsUpCount,
                cacheCountUpdateTs = System.currentTimeMillis()
            )
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return null
}

/**
 * An "original" resolution is built from the thumbnail's own url and size and placed at index 0
 * ahead of resolutionList, and the image's width and height come from it.
 */
fun NCPThumbnail.toImage(): Image {
    val originImage = ImageResolution(
        this@toImage.url,
        this@toImage.width,
        this@toImage.height,
        "original"
    )

    return Image(
        "",
        "",
        originImage.width,
        originImage.height,
        this.resolutionList.toMutableList().apply {
            this.add(0, originImage)
        }
    )
}
