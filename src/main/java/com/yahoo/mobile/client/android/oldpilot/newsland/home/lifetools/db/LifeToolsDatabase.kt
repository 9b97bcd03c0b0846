/*
 * Declares the Room database, which holds only the day-counter events table, and exposes that
 * table's DAO through an abstract accessor that the implementation class overrides.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventDao
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventEntity

const val DATABASE_VERSION = 1

@Database(
    entities = [
        DayCounterEventEntity::class
    ],
    version = DATABASE_VERSION
)
internal abstract class LifeToolsDatabase : RoomDatabase() {

    abstract fun dayCounterEventDao(): DayCounterEventDao

}
