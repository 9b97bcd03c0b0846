package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

/**
 * One finished workout: the preset it ran (name and id), how long it took in seconds, the sessions
 * done of the preset's total, and when it finished (stored as epoch ms through Converters).
 */
@Entity(tableName = "workout_history")
data class WorkoutHistory(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val presetName: String,
    val duration: Int,
    val completedSessions: Int,
    val totalSessions: Int,
    val presetId: String,
    val date: Instant
) {
    companion object {
        fun create(
            presetName: String,
            duration: Int,
            completedSessions: Int,
            totalSessions: Int,
            presetId: String,
            date: Instant
        ) = WorkoutHistory(
            presetName = presetName,
            duration = duration,
            completedSessions = completedSessions,
            totalSessions = totalSessions,
            presetId = presetId,
            date = date
        )
    }
}
