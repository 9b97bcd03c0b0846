/*
 * Pairs a VodHistoryEntity row with the VideoEntity row that has the same id through a Room
 * relation; videoAndChannel is null when no such video row exists.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.Embedded
import androidx.room.Relation

data class VodHistoryAndVideo(
    @Embedded
    val vodHistoryEntity: VodHistoryEntity,
    @Relation(
        entity = VideoEntity::class,
        entityColumn = "id",
        parentColumn = "id"
    )
    val videoAndChannel: VideoAndChannel?
)
