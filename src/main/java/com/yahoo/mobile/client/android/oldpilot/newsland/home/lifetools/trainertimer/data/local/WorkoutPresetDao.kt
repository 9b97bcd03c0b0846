/*
 * Room builds the preset table's queries from these declarations. Writes and the count are suspend
 * functions, and the full list comes back as a Flow that emits again on each change.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import kotlinx.coroutines.flow.Flow

/**
 * The saved workout presets, newest first; a preset with an existing id replaces it.
 */
@Dao
interface WorkoutPresetDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPreset(preset: WorkoutPreset)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPresets(presets: List<WorkoutPreset>)

    /**
     * Matches rows by the primary key id and changes nothing when no stored row has that id,
     * whereas the REPLACE inserts above add the preset.
     */
    @Update
    suspend fun updatePreset(preset: WorkoutPreset)

    @Query("DELETE FROM workout_presets WHERE id = :id")
    suspend fun deletePresetById(id: String)

    @Query("SELECT * FROM workout_presets ORDER BY createdAt DESC")
    fun getAllPresets(): Flow<List<WorkoutPreset>>

    @Query("SELECT COUNT(*) FROM workout_presets")
    suspend fun getPresetCount(): Int
}
