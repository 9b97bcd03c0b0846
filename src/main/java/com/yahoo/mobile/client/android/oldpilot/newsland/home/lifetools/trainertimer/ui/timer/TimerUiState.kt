package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer

/**
 * Timer UI State
 */
data class TimerUiState(
    val isWorkoutCompleted: Boolean = false,
    val completedSessions: Int = 0,
    val totalDuration: Long = 0L,
    val showBackConfirmation: Boolean = false,
    val navigateBack: Boolean = false,
    val navigateToCompletion: Boolean = false
)
