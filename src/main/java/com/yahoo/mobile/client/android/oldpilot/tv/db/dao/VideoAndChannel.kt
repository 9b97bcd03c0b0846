/*
 * Room loads a video row together with the channel row whose channelId matches the video's;
 * channelEntity stays null when none matches.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.Embedded
import androidx.room.Relation

data class VideoAndChannel(
    @Embedded val videoEntity: VideoEntity,
    @Relation(
        entity = ChannelEntity::class,
        parentColumn = "channelId",
        entityColumn = "channelId"
    )
    var channelEntity: ChannelEntity?
)
