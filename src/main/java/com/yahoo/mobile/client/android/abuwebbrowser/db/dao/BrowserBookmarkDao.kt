/*
 * Room data access for the bookmark table, where each row is keyed by url. Both inserts overwrite
 * any row that has the same url, getAll returns rows newest first, and both deletes match by exact
 * url. updateBookmarks applies a batch delete and then a batch insert, and the generated
 * implementation runs them as a single transaction.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface BrowserBookmarkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBookmark(bookmarkEntities: BrowserBookmarkEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmarks(entities: Collection<BrowserBookmarkEntity>)

    @Query("SELECT * FROM bookmark ORDER BY lastUpdateMillis DESC")
    fun getAll(): List<BrowserBookmarkEntity>

    @Query("SELECT EXISTS(SELECT * FROM bookmark WHERE url = :url)")
    fun isUrlExist(url: String?): Boolean

    @Query("DELETE FROM bookmark WHERE url = :url")
    fun deleteBookmark(url: String)

    @Query("DELETE FROM bookmark WHERE url in (:urls)")
    suspend fun deleteBookmarks(urls: Collection<String>)

    @Transaction
    suspend fun updateBookmarks(
        insertEntities: Collection<BrowserBookmarkEntity>,
        deleteUrls: Collection<String>,
    ) {
        // Deletes run before inserts, so a url present in both collections ends up stored with its
        // new entity. An empty collection skips its statement entirely.
        if (deleteUrls.isNotEmpty()) {
            deleteBookmarks(deleteUrls)
        }
        if (insertEntities.isNotEmpty()) {
            insertBookmarks(insertEntities)
        }
    }
}
