/*
 * Room DAO for the tabData table: replace-on-conflict inserts, deletes by entity, a full clear,
 * and full reads either once or as LiveData.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TabDataDao {
    /**
     * REPLACE overwrites any row that shares the primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTabData(TabDataEntity... users);

    @Delete
    void deleteTabData(TabDataEntity... users);

    @Query("DELETE FROM tabData")
    void clearAllTabData();

    @Query("SELECT * FROM tabData")
    LiveData<List<TabDataEntity>> loadAllTabDataLive();

    @Query("SELECT * FROM tabData")
    List<TabDataEntity> loadAllTabData();
}
