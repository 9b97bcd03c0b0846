/*
 * Declares the Room queries for the followItem table. Whole rows go in through an insert that
 * replaces a row with the same key, and each update query rewrites chosen columns of the row whose
 * id matches while also stamping updateTime. Readers either observe one row through LiveData or
 * read a row, its id, its updateTime or its follower count synchronously.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Room DAO for the followItem table of the in-memory cache database.
 */
@Dao
public interface FollowItemDao {
    /**
     * REPLACE makes inserting a row whose id already exists overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFollowItem(FollowItemEntity... followItem);

    /**
     * An UPDATE whose id matches no row changes nothing, so a row has to be inserted first for any
     * of these setters to take effect.
     */
    @Query("UPDATE followItem SET guid = :guid, isFollowed = :isFollowed, notiFrequency = :notiFrequency, updateTime = :updateTime WHERE id = :id")
    void updateFollowState(String guid, String id, boolean isFollowed, String notiFrequency, long updateTime);

    /**
     * Unlike updateFollowState, this leaves isFollowed and count as they are.
     */
    @Query("UPDATE followItem SET guid = :guid, notiFrequency = :notiFrequency, updateTime = :updateTime WHERE id = :id")
    void updateSubscribeState(String guid, String id, String notiFrequency, long updateTime);

    @Query("UPDATE followItem SET count = :count, updateTime = :updateTime WHERE id = :id")
    void updateFollowerCount(String id, int count, long updateTime);

    @Query("UPDATE followItem SET guid = :guid, isFollowed = :isFollowed, notiFrequency = :notiFrequency, count = :count, updateTime = :updateTime WHERE id = :id")
    void updateStatesAndCount(String guid, String id, boolean isFollowed, String notiFrequency, int count, long updateTime);

    @Query("DELETE FROM followItem")
    void clearAllFollowInfo();

    @Query("SELECT * FROM followItem WHERE id = :id")
    LiveData<FollowItemEntity> getFollowItem(String id);

    @Query("SELECT updateTime FROM followItem WHERE id = :id")
    long getUpdateTime(String id);

    /**
     * Hands back the given id only when a row with it exists, so it serves as an existence check;
     * with no match the String result is null.
     */
    @Query("SELECT id FROM followItem WHERE id = :id")
    String getFollowItemId(String id);

    @Query("SELECT * FROM followItem WHERE id = :id")
    FollowItemEntity getFollowItemSync(String id);

    @Query("SELECT count FROM followItem WHERE id = :id")
    int getFollowerCount(String id);
}
