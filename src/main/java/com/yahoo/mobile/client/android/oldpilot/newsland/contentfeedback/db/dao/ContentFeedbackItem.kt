/*
 * Describes one feedback row: a unique uuid key and a creation time in milliseconds. The time
 * defaults to the moment the object is built.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.ContentFeedbackDatabase

@Entity(
    tableName = ContentFeedbackDatabase.TABLE_NAME,
    indices = [Index(value = ["uuid"], unique = true)]

)
data class ContentFeedbackItem (
    @PrimaryKey
    @ColumnInfo(name = "uuid") val uuid: String,
    @ColumnInfo(name = "created_at") var createdAt: Long = System.currentTimeMillis(),
)
