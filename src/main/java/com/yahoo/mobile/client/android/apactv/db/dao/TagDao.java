package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

/**
 * Room DAO for the tags table.
 */
@Dao
public interface TagDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTags(TagEntity... tags);
}
