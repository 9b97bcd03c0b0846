package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutHistoryDao
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutPresetDao
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.Statistics
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset

import java.time.DayOfWeek

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

class WorkoutRepository(
    private val presetDao: WorkoutPresetDao,
    private val historyDao: WorkoutHistoryDao
) {
    // All stored presets
    fun getAllPresets(): Flow<List<WorkoutPreset>> = presetDao.getAllPresets()

    // The most recently used presets, newest first
    suspend fun getDisplayPresets(limit: Int = 3): List<WorkoutPreset> {
        // Reads one snapshot of the flow; later preset changes are not reflected in the returned
        // list.
        return getAllPresets().first()
            .sortedByDescending {
                // Ranks by the latest of the three timestamps, so starting a preset moves it up
                // even if it was created long ago.
                maxOf(it.createdAt, maxOf(it.lastModifiedAt, it.lastStartedAt))
            }
            .take(limit)
    }

    // The most recently created, modified or started preset
    suspend fun getQuickStartPreset(): WorkoutPreset? {
        return getAllPresets().first()
            .maxByOrNull {
                maxOf(it.createdAt, maxOf(it.lastModifiedAt, it.lastStartedAt))
            }
    }

    /**
     * Stores the given timestamp as is, which feeds the ordering in getDisplayPresets and
     * getQuickStartPreset.
     */
    suspend fun updateLastStartedAt(presetId: String, timestamp: Long) {
        // An unknown id is ignored rather than reported.
        val preset = getAllPresets().first().find { it.id == presetId } ?: return
        presetDao.updatePreset(preset.copy(lastStartedAt = timestamp))
    }

    // Delete a preset
    suspend fun deletePresetById(id: String) {
        presetDao.deletePresetById(id)
    }

    // Insert the default presets when none exist yet
    suspend fun initialize() {
        val count = presetDao.getPresetCount()
        // Defaults are inserted only into an empty table, so deleting every preset brings them
        // back on the next call.
        if (count == 0) {
            presetDao.insertPresets(WorkoutPreset.createDefaultPresets())
        }
    }

    // All workout history records
    fun getAllHistory(): Flow<List<WorkoutHistory>> = historyDao.getAllHistory()

    suspend fun updatePreset(preset: com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset) {
        presetDao.updatePreset(preset)
    }

    suspend fun insertPreset(preset: com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset) {
        presetDao.insertPreset(preset)
    }

    /**
     * The record is stamped with the current instant, not a time passed in by the caller.
     */
    suspend fun completeWorkout(preset: WorkoutPreset, completedSessions: Int, totalDurationSeconds: Int) {
        // Save the workout record
        val history = WorkoutHistory.create(
            preset.name,
            totalDurationSeconds,
            completedSessions,
            preset.sessions,
            preset.id,
            Clock.System.now()
        )
        insertWorkoutHistory(history)
    }

    suspend fun insertWorkoutHistory(history: WorkoutHistory) {
        historyDao.insertHistory(history)
    }

    // Statistics that follow the history
    fun getStatistics(): Flow<Statistics> = getAllHistory().onStart {
        // Clear the previous month's records before the first emission
        checkAndClearMonthlyHistory()
    }.map { histories ->
        calculateRealTimeStatistics(histories)
    }

    // Statistics for the current month and week
    private suspend fun calculateRealTimeStatistics(histories: List<WorkoutHistory>): Statistics {
        // With no records all counts are empty rather than zero-valued fields being computed.
        if (histories.isEmpty()) return Statistics.empty()

        // Dates are taken in the device's current time zone, so a record near midnight can shift
        // day, week or month when the zone changes.
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        val currentMonth = now.month
        val currentYear = now.year

        // The week starts on Sunday
        val daysSinceWeekStart = when (now.dayOfWeek) {
            DayOfWeek.SUNDAY -> 0
            DayOfWeek.MONDAY -> 1
            DayOfWeek.TUESDAY -> 2
            DayOfWeek.WEDNESDAY -> 3
            DayOfWeek.THURSDAY -> 4
            DayOfWeek.FRIDAY -> 5
            DayOfWeek.SATURDAY -> 6
        }
        val weekStart = now.minus(daysSinceWeekStart, DateTimeUnit.DAY)

        var totalWorkoutDays = 0
        var totalDurationSeconds = 0
        var thisWeekWorkoutDays = 0

        // A set so several workouts on one date count as a single day.
        val workoutDays = mutableSetOf<LocalDate>()

        histories.forEach { history ->
            val historyDate = history.date.toLocalDateTime(TimeZone.currentSystemDefault()).date

            // Only records of the current month count
            if (historyDate.month == currentMonth && historyDate.year == currentYear) {
                workoutDays.add(historyDate)
                totalDurationSeconds += history.duration
            }
        }

        // Distinct workout days this month
        totalWorkoutDays = workoutDays.size

        // Records since the start of this week
        thisWeekWorkoutDays = histories.mapNotNull { history ->
            val historyDate = history.date.toLocalDateTime(TimeZone.currentSystemDefault()).date
            // Counts distinct days, so two workouts on one day add 1; weekStart may
            // fall in the previous month, and such records still count here until the month's
            // history is cleared.
            historyDate.takeIf { it >= weekStart }
        }.distinct().size

        return Statistics(
            totalWorkoutDays,
            thisWeekWorkoutDays,
            totalDurationSeconds
        )
    }

    // Clear all history once the latest record is from an earlier month
    private suspend fun checkAndClearMonthlyHistory() {
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        
        val allHistoryList = historyDao.getAllHistory().first()
        if (allHistoryList.isEmpty()) return
        
        // The newest record
        val latestHistory = allHistoryList.maxByOrNull { it.date }
        // Unreachable after the isEmpty check, kept for maxByOrNull's nullable result.
        if (latestHistory == null) return
        
        val latestHistoryDate = latestHistory.date.toLocalDateTime(TimeZone.currentSystemDefault()).date
        
        // Comparing month alone would treat the same month of a different year as unchanged, so
        // the year is checked too; a record dated in a later month also triggers the clear.
        val hasMonthChanged = now.month != latestHistoryDate.month || now.year != latestHistoryDate.year
        
        if (hasMonthChanged) {
            // Wipes every record, including ones from earlier months, so after a month change the
            // statistics start from zero.
            historyDao.clearAllHistory()
        }
    }
}
