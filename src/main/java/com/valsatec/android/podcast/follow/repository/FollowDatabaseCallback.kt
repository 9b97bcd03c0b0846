/*
 * Installs a clean-up trigger, built by FollowDbItemDao from a fixed time threshold, when Room
 * creates the database.
 */
package com.valsatec.android.podcast.follow.repository

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.valsatec.android.podcast.follow.db.FollowDbItemDao

class FollowDatabaseCallback : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)

        // Room calls onCreate only when the database is first created, so an existing database
        // does not get the trigger through this path.
        val clearUpTrigger = FollowDbItemDao.getClearUpTrigger(CLEAR_UP_THRESHOLD)
        db.execSQL(clearUpTrigger)
    }

    companion object {
        // Clear-up threshold of 2 days, in milliseconds
        private const val CLEAR_UP_THRESHOLD = 172_800_000L
    }
}
