/*
 * Declares the Room database for presets and history and hands out one shared instance through
 * getDatabase. The builder registers no migrations and uses destructive fallback. A version bump
 * without a migration therefore drops and recreates the tables, losing stored presets and history,
 * instead of failing when the database opens.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset

@Database(
    entities = [WorkoutPreset::class, WorkoutHistory::class],
    version = 7,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class WorkoutDatabase : RoomDatabase() {
    abstract fun workoutPresetDao(): WorkoutPresetDao
    abstract fun workoutHistoryDao(): WorkoutHistoryDao
    
    companion object {
        @Volatile
        private var INSTANCE: WorkoutDatabase? = null
        
        fun getDatabase(context: Context): WorkoutDatabase {
            // Once set, the volatile read skips the lock. The builder uses the application
            // context, so the cached instance holds no activity.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    WorkoutDatabase::class.java,
                    "workout_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
