package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

/**
 * Room DAO for the video table.
 */
@Dao
public interface VideoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVideos(VideoEntity... videos);
}
