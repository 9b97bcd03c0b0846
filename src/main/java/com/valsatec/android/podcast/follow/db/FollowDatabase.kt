/*
 * Room database of FollowDbItem rows at schema version 1, with enum columns handled by
 * FollowTypeConverter.
 */
package com.valsatec.android.podcast.follow.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [FollowDbItem::class], version = 1, exportSchema = false)
@TypeConverters(FollowTypeConverter::class)
abstract class FollowDatabase : RoomDatabase() {
    abstract fun followDbItemDao(): FollowDbItemDao
}
