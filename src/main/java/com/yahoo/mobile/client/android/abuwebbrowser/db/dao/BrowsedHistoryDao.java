/*
 * Declares the Room queries for the browsedHistory table. Inserts replace on conflict, lists come
 * back newest first, and there are queries to clear or delete rows, count them and update a row's
 * touch icon.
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
public interface BrowsedHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBrowsedHistory(BrowsedHistoryEntity browsedHistory);

    @Transaction
    @Query("SELECT * FROM browsedHistory ORDER BY browsedTime DESC")
    LiveData<List<BrowsedHistoryEntity>> loadAllBrowsedHistories();

    @Query("DELETE FROM browsedHistory")
    void clearAllBrowsedHistories();

    @Delete
    void deleteBrowsedHistories(BrowsedHistoryEntity... browsedHistories);

    /**
     * website goes straight into LIKE, so the caller supplies any wildcards. GROUP BY host keeps
     * one row per host, and limit caps how many come back. The result is returned synchronously,
     * not as LiveData.
     */
    @Transaction
    @Query("SELECT * FROM browsedHistory WHERE host LIKE :website GROUP BY host ORDER BY browsedTime DESC limit :limit")
    List<BrowsedHistoryEntity> findHistories(String website, int limit);

    /**
     * Same per-host grouping as findHistories without a host filter, returned as LiveData.
     */
    @Query("SELECT * FROM browsedHistory GROUP BY host ORDER BY browsedTime DESC LIMIT :limit")
    @Transaction
    LiveData<List<BrowsedHistoryEntity>> loadLastBrowsedHistories(int limit);

    @Transaction
    @Query("SELECT COUNT(*) FROM browsedHistory")
    Integer getCount();

    /**
     * Rows are matched by browsedTime alone: every row with that time is updated, and nothing
     * changes if none match.
     */
    @Query("UPDATE browsedHistory SET touchIconUrl = :touchIconUrl WHERE browsedTime = :browsedTime")
    void updateTouchIcon(long browsedTime, String touchIconUrl);
}
