/*
 * Room entity for one saved bookmark. The url is the primary key, the display name and image
 * source may be null, and the update time in milliseconds orders bookmarks in queries.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * When it is omitted, the timestamp is taken from System.currentTimeMillis() at construction.
 * Re-inserting an existing url with a fresh entity therefore moves it to the front of getAll.
 */
@Entity(primaryKeys = [BrowserBookmarkEntity.COLUMN_URL], tableName = BrowserBookmarkEntity.TABLE_NAME)
data class BrowserBookmarkEntity(
    @ColumnInfo(name = BrowserBookmarkEntity.COLUMN_URL)
    val url: String,
    @ColumnInfo(name = BrowserBookmarkEntity.COLUMN_DISPLAY_NAME)
    val displayName: String?,
    @ColumnInfo(name = BrowserBookmarkEntity.COLUMN_IMAGE_URL)
    val imgSrc: String?,
    @ColumnInfo(name = BrowserBookmarkEntity.COLUMN_LAST_UPDATE_MILLIS)
    val lastUpdateTimeMillis: Long = System.currentTimeMillis(),
) {
    companion object {
        const val TABLE_NAME = "bookmark"
        const val COLUMN_URL = "url"
        const val COLUMN_DISPLAY_NAME = "displayName"
        const val COLUMN_IMAGE_URL = "imgSrc"
        /**
         * This column name differs from the property name lastUpdateTimeMillis, and the SQL
         * strings must use the column name.
         */
        const val COLUMN_LAST_UPDATE_MILLIS = "lastUpdateMillis"

        const val MAX_COUNT = 500
    }
}
