/*
 * Declares Room access to the vodHistory table, whose rows are keyed by video id together with
 * user guid. Writes insert, update, delete, or clear every row of one guid. The @Transaction reads
 * return VodHistoryAndVideo, so Room loads each history row and then the video rows of the same id
 * within one transaction.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

/**
 * Room DAO for the vodHistory table; the loaders attach the video rows of the same id.
 */
@Dao
public interface VodHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVodHistories(VodHistoryEntity... histories);

    @Delete
    void deleteHistory(VodHistoryEntity... histories);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateVodHistories(VodHistoryEntity... histories);

    @Query("DELETE FROM vodHistory where guid = :guid")
    void clearHistoriesOfUser(String guid);

    @Transaction
    @Query("SELECT * FROM vodHistory ORDER BY vodHistory.updated_time DESC")
    LiveData<List<VodHistoryAndVideo>> loadAllHistories();

    @Transaction
    @Query("SELECT * FROM vodHistory WHERE id = :id")
    VodHistoryAndVideo loadById(String id);

    /**
     * Returns at most the ten most recently updated rows in the given categories, and only those
     * with a channel title and avatar that are neither null nor empty.
     */
    @Transaction
    @Query("SELECT * FROM vodHistory WHERE vodHistory.category IN (:categories) AND vodHistory.channelTitle IS NOT NULL AND vodHistory.channelTitle != '' AND vodHistory.channelAvatar IS NOT NULL AND vodHistory.channelAvatar != '' ORDER BY vodHistory.updated_time DESC LIMIT 10")
    List<VodHistoryAndVideo> loadContinueWatchingSync(String[] categories);

    /**
     * The inner joins keep only histories that have a stored video and a tag row equal to tag.
     * Video is keyed by id and tags by id plus tag, so each history row matches at most once.
     */
    @Transaction
    @Query("SELECT * From vodHistory INNER JOIN video ON vodHistory.id = video.id INNER JOIN tags ON vodHistory.id = tags.id WHERE tags.tag = :tag ORDER BY vodHistory.updated_time DESC")
    LiveData<List<VodHistoryAndVideo>> loadHistoriesForTag(String tag);

    @Query("SELECT * FROM vodHistory WHERE guid = :guid")
    List<VodHistoryEntity> loadAllHistoriesOfUserSync(String guid);

    @Query("SELECT * FROM vodHistory")
    List<VodHistoryEntity> loadAllHistoriesSync();
}
