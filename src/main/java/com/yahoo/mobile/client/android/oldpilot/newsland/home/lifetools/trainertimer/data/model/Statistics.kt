package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model

/**
 * Workout statistics of the current month: the days with a workout, the days with a workout
 * since the start of this week (Sunday) and the seconds trained.
 */
data class Statistics(
    val totalWorkoutDays: Int,
    val thisWeekWorkoutDays: Int,
    val totalDurationSeconds: Int
) {
    companion object {
        fun empty() = Statistics(0, 0, 0)
    }
}
