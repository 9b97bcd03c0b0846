/*
 * Room table vodHistory, keyed by id, that stores a viewed time and a last-update time as Long
 * columns.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    primaryKeys = ["id"],
    tableName = "vodHistory",
)
data class VodHistoryEntity(
    val id: String,
    @ColumnInfo(name = "viewed_time")
    var viewedTime: Long,
    @ColumnInfo(name = "updated_time")
    var updatedTime: Long,
)
