/*
 * Declares the Room queries for the bookmark table, whose rows are keyed by bookmarkOrder. Inserts
 * replace any row at the same order, reads come back as observable data, and updateBookmarks trims
 * then upserts inside one transaction.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

/**
 * Interface to interact with bookmark table
 */
@Dao
public abstract class BookmarkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertBookmarks(BookmarkEntity... bookmarks);

    @Query("SELECT * FROM bookmark ORDER BY bookmarkOrder ASC")
    abstract LiveData<List<BookmarkEntity>> getBookmarks();

    @Transaction
    @Query("SELECT COUNT(*) FROM bookmark")
    abstract LiveData<Integer> getCount();

    /**
     * First drops every row whose order is at or past the new size, then upserts the changed rows.
     * For example, with stored orders 0 to 4 and a size of 3, rows 3 and 4 are deleted, and each
     * changed entity replaces the row with the same order.
     */
    @Transaction
    void updateBookmarks(int updatedBookmarkSize, List<BookmarkEntity> updatedBookmarks) {
        deleteBookmarkOverSize(updatedBookmarkSize);

        BookmarkEntity[] changedBookmarkArr = new BookmarkEntity[updatedBookmarks.size()];
        updatedBookmarks.toArray(changedBookmarkArr);
        insertBookmarks(changedBookmarkArr);
    }

    /**
     * A size of 0 removes every row.
     */
    @Query("DELETE FROM bookmark WHERE bookmarkOrder >= :size")
    abstract void deleteBookmarkOverSize(int size);
}
