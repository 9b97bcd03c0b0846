/*
 * Room access to watch history, videos and channels. History reads return rows newest first,
 * mostly as LiveData, and every insert replaces any row with the same key. Callers save a history
 * batch together with its videos and channels through the transactional insertVodHistories
 * overload.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface VideoDao {

    @Transaction
    @Query("SELECT * FROM vodHistory ORDER BY vodHistory.updated_time DESC")
    fun loadAllHistories(): LiveData<List<VodHistoryAndVideo>>

    /**
     * Unlike loadAllHistories, this returns bare history rows and keeps only the 200 most recently
     * updated ones.
     */
    @Query("SELECT * from vodHistory ORDER BY vodHistory.updated_time DESC LIMIT 200")
    fun loadAllHistoryEntities(): LiveData<List<VodHistoryEntity>>

    @VisibleForTesting
    @Query("SELECT * FROM vodHistory")
    fun loadAllHistoriesSync(): List<VodHistoryEntity>

    /**
     * Returns null when no history row has this id.
     */
    @Transaction
    @Query("SELECT * FROM vodHistory WHERE id = :uuid")
    fun getHistoryAndVideoById(uuid: String?): VodHistoryAndVideo?

    @Transaction
    @Query("SELECT * FROM vodHistory JOIN video ON vodHistory.id = video.id LEFT JOIN channel ON video.channelId = channel.channelId WHERE video.currentEpisodeName IS NOT NULL AND video.providerId IN (:providerIds) GROUP BY video.episodeChannelName HAVING max(vodHistory.updated_time) ORDER BY vodHistory.updated_time DESC LIMIT :count")
    fun loadLatestEpisodeHistoryByProviderId(providerIds: List<String>, count: Int): LiveData<List<VodHistoryAndVideo>>

    @VisibleForTesting
    @Query("SELECT * FROM video")
    @Transaction
    fun getAllVideos(): List<VideoEntity>

    @VisibleForTesting
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideos(videoEntities: List<VideoEntity>)

    /**
     * Runs the three replacing inserts in one transaction, so either all rows are written or none
     * are; channels are skipped when the list is null.
     */
    @Transaction
    fun insertVodHistories(vodHistoryEntities: List<VodHistoryEntity>, videoEntities: List<VideoEntity>, channelEntities: List<ChannelEntity>?) {
        insertVodHistories(vodHistoryEntities)
        channelEntities?.let {
            insertChannels(it)
        }
        insertVideos(videoEntities)
    }

    @VisibleForTesting
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVodHistories(vodHistoryEntities: List<VodHistoryEntity>)

    @VisibleForTesting
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChannels(channelEntities: List<ChannelEntity>)

    /**
     * Deletes only the history rows with the given ids; their video and channel rows stay.
     */
    @Query("DELETE FROM vodHistory WHERE id in (:videoId)")
    fun deleteHistory(vararg videoId: String)

    @Query("DELETE FROM vodHistory")
    fun clearHistory()
}
