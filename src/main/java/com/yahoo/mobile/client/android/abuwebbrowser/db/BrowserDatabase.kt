/*
 * Declares the Room schema at version 4 with a single bookmark entity, registers Converters for
 * column types, and exposes the bookmark DAO through bookmarkModel.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkDao
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkEntity

@Database(entities = [BrowserBookmarkEntity::class], version = 4)
@TypeConverters(Converters::class)
abstract class BrowserDatabase : RoomDatabase() {
    abstract fun bookmarkModel(): BrowserBookmarkDao
}
