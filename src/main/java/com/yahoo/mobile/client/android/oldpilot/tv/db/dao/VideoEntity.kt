/*
 * Converts videos between the Video model and rows of the Room table "video". toVideoEntity
 * flattens a Video into a VideoEntity and keeps only the ids of its provider and channel. toVideo
 * rebuilds a Video through Video.Builder, so the channel must be passed in because the row stores
 * only channelId.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.oldpilot.tv.model.Image
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.ABUChannel
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPProvider

/**
 * Each row is keyed by the video's uuid. publishedAt, duration, viewCount, width and height are
 * non-null here, while every other column may be null.
 */
@Entity(tableName = "video")
data class VideoEntity(
    @PrimaryKey val id: String,
    val title: String?,
    val link: String?,
    val type: String?,
    val publishedAt: Long,
    val summary: String?,
    val summarySrc: String?,
    val category: String?,
    val publisher: String?,
    val image: Image?,
    val liveState: String?,
    val duration: Long,
    val viewCount: Int,
    val width: Int,
    val height: Int,
    val streams: List<Video.Stream>?,
    val currentEpisodeName: String?,
    val currentEpisodeCount: String?,
    val totalEpisodeCount: String?,
    val episodeChannelName: String?,
    val providerId: String?,
    val tags: List<String>?,
    val channelId: String?
)

/**
 * The provider is rebuilt from providerId alone, so a null or empty id gives no provider and no
 * other provider data is restored. The channel comes only from the argument, not from channelId.
 */
fun VideoEntity.toVideo(channel: ABUChannel?): Video {
    return Video.Builder()
        .uuid(id)
        .type(type)
        .title(title)
        .category(category)
        .link(link)
        .publishedAt(publishedAt)
        .summary(summary)
        .summarySrc(summarySrc)
        .publisher(publisher)
        .image(image)
        .liveState(liveState)
        .viewCount(viewCount)
        .widthHeight(width, height)
        .streams(streams)
        .duration(duration)
        .episodeInfo(currentEpisodeName, currentEpisodeCount, totalEpisodeCount, episodeChannelName)
        .provider(providerId?.takeUnless { it.isEmpty() }?.let { NCPProvider(providerId, "") })
        .tags(tags)
        .channel(channel)
        .build()
}

/**
 * Provider and channel are reduced to their ids, so a Video saved here and read back by toVideo
 * has its channel only if the caller passes it in again.
 */
fun Video.toVideoEntity(): VideoEntity {
    return VideoEntity(
        id = uuid,
        type = type,
        title = title,
        category = category,
        link = link,
        publishedAt = publishedAt,
        summary = summary,
        summarySrc = summarySrc,
        publisher = publisher,
        image = image,
        liveState = liveState,
        viewCount = viewCount,
        width = width,
        height = height,
        streams = streams,
        duration = duration,
        currentEpisodeName = currentEpisodeName,
        currentEpisodeCount = currentEpisodeCount,
        totalEpisodeCount = totalEpisodeCount,
        episodeChannelName = episodeChannelName,
        providerId = provider?.id,
        tags = tags,
        channelId = channel?.id
    )
}
