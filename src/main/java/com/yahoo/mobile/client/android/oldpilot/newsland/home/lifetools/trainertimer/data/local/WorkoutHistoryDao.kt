package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory
import kotlinx.coroutines.flow.Flow

/**
 * The finished workouts, newest first; the repository clears them when a new month begins.
 */
@Dao
interface WorkoutHistoryDao {
    @Insert
    suspend fun insertHistory(history: WorkoutHistory)

    @Query("SELECT * FROM workout_history ORDER BY date DESC")
    fun getAllHistory(): Flow<List<WorkoutHistory>>

    @Query("DELETE FROM workout_history")
    suspend fun clearAllHistory()
}
