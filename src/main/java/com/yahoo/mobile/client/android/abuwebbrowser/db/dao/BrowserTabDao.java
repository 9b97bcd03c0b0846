/*
 * Declares the Room queries for the browserTab table. The list and count reads return LiveData
 * that re-emits when the table changes, while the writes insert, delete or clear rows, or reset
 * one tab chosen by createTabTime.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface BrowserTabDao {

    @Transaction
    @Query("SELECT * FROM browserTab ORDER BY lastOpenTime DESC")
    LiveData<List<BrowserTabEntity>> loadAllBrowserTabs();

    @Delete
    void deleteBrowserTabs(BrowserTabEntity... browserTabs);

    /**
     * An insert whose primary key already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBrowserTab(BrowserTabEntity browserTab);

    @Query("DELETE FROM browserTab")
    void clearAllBrowserTabs();

    @Transaction
    @Query("SELECT COUNT(*) FROM browserTab")
    LiveData<Integer> getTabsCount();

    /**
     * Sets only the urls column to null and leaves the tab row itself in place.
     */
    @Transaction
    @Query("UPDATE browserTab SET urls = null WHERE createTabTime = :createTabTime")
    void clearBrowserTabStack(long createTabTime);

    @Transaction
    @Query("SELECT * FROM browserTab WHERE guid = :guid ORDER BY lastOpenTime DESC")
    LiveData<List<BrowserTabEntity>> loadBrowserTabsByGuid(String guid);

    /**
     * Runs on the calling thread and returns null when no tab has this createTabTime.
     */
    @Transaction
    @Query("SELECT * FROM browserTab WHERE createTabTime = :createTabTime")
    BrowserTabEntity getBrowserTab(long createTabTime);
}
