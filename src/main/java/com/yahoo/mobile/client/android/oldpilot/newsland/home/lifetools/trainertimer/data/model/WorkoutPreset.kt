/*
 * Defines a Room entity and serializable record for an interval-training preset: phase durations
 * in seconds, repeat counts and epoch-millisecond timestamps. The total time counts warmup and
 * cooldown once and repeats each exercise-plus-rest pair per cycle and per session. The companion
 * builds three built-in presets whose creation times are one millisecond apart.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.oldpilot.R
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

/**
 * Rows live in the workout_presets table, keyed by id; createdAt defaults to when the object is
 * constructed, while the other two timestamps default to zero.
 */
@Entity(tableName = "workout_presets")
@Serializable
data class WorkoutPreset(
    @PrimaryKey
    val id: String,
    val name: String,
    val warmup: Int,      // seconds
    val exercise: Int,    // seconds
    val rest: Int,        // seconds
    val cooldown: Int,    // seconds
    val cycles: Int,
    val sessions: Int,
    val isDefault: Boolean = false,
    val createdAt: Long = Clock.System.now().toEpochMilliseconds(),
    val lastModifiedAt: Long = 0L,
    val lastStartedAt: Long = 0L
) {
    /**
     * Example with hiit-basic: (30 + 10) * 8 = 320 per session, times 3 sessions = 960, plus 30
     * warmup and 30 cooldown gives 1020 seconds.
     */
    fun calculateTotalTimeInSeconds(): Int {
        val workoutTimePerCycle = (exercise + rest) * cycles
        val totalWorkoutTime = workoutTimePerCycle * sessions
        return warmup + totalWorkoutTime + cooldown
    }
    
    /**
     * Only exercise, rest, cycles and sessions are passed to the format, in that order; warmup and
     * cooldown are not shown.
     */
    fun getSummary(context: Context): String {
        return context.getString(
            R.string.workout_summary_format,
            exercise, rest, cycles, sessions
        )
    }
    
    companion object {
        fun createDefaultPresets(): List<WorkoutPreset> {
            // The clock is read once, and each preset adds 1, 2 or 3 ms, so createdAt values are
            // distinct and ordered within one call.
            val now = Clock.System.now()
            return listOf(
                WorkoutPreset(
                    id = "hiit-basic",
                    name = "HIIT 基礎",
                    warmup = 30,
                    exercise = 30,
                    rest = 10,
                    cooldown = 30,
                    cycles = 8,
                    sessions = 3,
                    isDefault = true,
                    createdAt = (now + 1.milliseconds).toEpochMilliseconds()
                ),
                WorkoutPreset(
                    id = "tabata",
                    name = "Tabata",
                    warmup = 60,
                    exercise = 20,
                    rest = 10,
                    cooldown = 60,
                    cycles = 8,
                    sessions = 4,
                    isDefault = true,
                    createdAt = (now + 2.milliseconds).toEpochMilliseconds()
                ),
                WorkoutPreset(
                    id = "strength",
                    name = "力量訓練",
                    warmup = 120,
                    exercise = 45,
                    rest = 15,
                    cooldown = 90,
                    cycles = 12,
                    sessions = 3,
                    isDefault = true,
                    createdAt = (now + 3.milliseconds).toEpochMilliseconds()
                )
            )
        }
    }
}
