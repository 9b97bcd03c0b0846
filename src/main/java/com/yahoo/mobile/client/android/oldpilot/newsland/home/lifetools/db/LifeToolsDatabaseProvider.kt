package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db

import android.content.Context

import androidx.room.Room

internal object LifeToolsDatabaseProvider {

    private const val DATABASE_NAME = "life_tools.db"

    /**
     * Database instance will only be created in a synchronized block. We don't need to
     * use separate variable for synchronization.
     */
    @Volatile
    private var instance: LifeToolsDatabase? = null

    /**
     * Double-checked locking: the volatile read skips the lock once built, and the second check
     * inside stops two threads building two databases.
     */
    fun getDatabase(context: Context): LifeToolsDatabase {
        return instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                LifeToolsDatabase::class.java,
                DATABASE_NAME
            ).build().also { instance = it }
        }
    }

}
