/*
 * Turns a stored watch-history row, joined with its video, into a VodHistory model, returning null
 * when no video is joined.
 */
@file:JvmName("VodHistoryAndVideoKt")

package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import com.yahoo.mobile.client.android.oldpilot.tv.model.VodHistory

fun VodHistoryAndVideo.toVodHistory(): VodHistory? {
    // The built VodHistory is the result of this run block, and a missing channel passes null to
    // toVideo.
    return videoAndChannel?.run {
        val video = videoEntity.toVideo(channelEntity?.toABUChannel())
        vodHistoryEntity.run {
            VodHistory.Builder()
                .id(id)
                .videoViewTime(viewedTime)
                .lastViewMili(updatedTime)
                .video(video)
                .build()
        }
    }
}
