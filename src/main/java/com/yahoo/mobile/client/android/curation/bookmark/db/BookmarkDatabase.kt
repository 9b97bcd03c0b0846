package com.yahoo.mobile.client.android.curation.bookmark.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * In-memory cache of bookmark states, built by BookmarkRepository.
 */
@Database(entities = [BookmarkDbItem::class], version = 1, exportSchema = false)
abstract class BookmarkDatabase : RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDbItemDao
}
