/*
 * Completion-screen state: loading flag, preset name, one-shot calendar and navigation requests,
 * and an error text, null when absent.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion

data class CompletionUiState(
    val isLoading: Boolean = false,
    val presetName: String = "",
    val shouldLaunchCalendar: Boolean = false,
    val navigateHome: Boolean = false,
    val navigateToHistory: Boolean = false,
    val errorMessage: String? = null
)
