package com.yahoo.mobile.client.android.curation.bookmark.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState

@Dao
interface BookmarkDbItemDao {
    @Query("SELECT * FROM bookmark_item WHERE id = :id")
    suspend fun get(id: String): BookmarkDbItem?

    /**
     * Emits the row again after every write to the table; null while the id has no row.
     */
    @Query("SELECT * FROM bookmark_item WHERE id = :id")
    fun getLiveData(id: String): LiveData<BookmarkDbItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(item: BookmarkDbItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<BookmarkDbItem>)

    /**
     * Changes only an existing row; an id without a row stays absent.
     */
    @Query("UPDATE bookmark_item SET isSaved = :state WHERE id = :id")
    fun updateSaveState(id: String, state: BookmarkState)

    @Query("DELETE FROM bookmark_item")
    fun deleteAll()
}
