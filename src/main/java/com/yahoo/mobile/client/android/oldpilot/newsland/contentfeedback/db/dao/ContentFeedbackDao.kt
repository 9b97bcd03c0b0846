/*
 * Declares the suspend operations on the feedback table: read every row, insert or overwrite a row
 * by uuid, and delete rows created at or before a cutoff.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentFeedbackHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.ContentFeedbackDatabase

@Dao
interface ContentFeedbackDao {
    @Query("SELECT * FROM ${ContentFeedbackDatabase.TABLE_NAME}")
    suspend fun getAllContentFeedbackItems(): List<ContentFeedbackItem>

    /**
     * A second insert with the same uuid replaces the row, which refreshes its createdAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(contentFeedbackItem: ContentFeedbackItem)

    /**
     * The cutoff is inclusive, so with 1000 a row whose created_at is 1000 is deleted; if no
     * cutoff is passed, the handler's constant is used.
     */
    @Query("DELETE FROM ${ContentFeedbackDatabase.TABLE_NAME} WHERE created_at <=:timestampOfExpiry")
    suspend fun deleteExpiredFeedbackItems(timestampOfExpiry: Long = NewslandStreamContentFeedbackHandler.EXPIRED_TIME_MILLIS)
}
