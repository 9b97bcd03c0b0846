package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.Statistics
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory

/**
 * History Screen UI State: this month's statistics and the finished workouts, newest first.
 */
data class HistoryUiState(
    val isLoading: Boolean = true,
    val statistics: Statistics = Statistics.empty(),
    val history: List<WorkoutHistory> = emptyList(),
    val errorMessage: String? = null
)
