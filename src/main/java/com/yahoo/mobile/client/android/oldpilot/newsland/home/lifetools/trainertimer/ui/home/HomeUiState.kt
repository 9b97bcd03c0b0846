/*
 * Immutable snapshot of the home screen: a loading flag, statistics, workout history, all presets
 * with an optional selected one, error text, and boolean flags that each request navigation to a
 * timer, presets, new-preset, history or edit-preset destination.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.Statistics
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset

/**
 * Home Screen UI State
 */
data class HomeUiState(
    val isLoading: Boolean = false,
    val statistics: Statistics = Statistics.empty(),
    val history: List<WorkoutHistory> = emptyList(),
    val allPresets: List<WorkoutPreset> = emptyList(),
    val selectedPreset: WorkoutPreset? = null,  // 选中的预设
    val error: String? = null,
    val navigateToTimer: Boolean = false,
    val navigateToPresets: Boolean = false,
    val navigateToNewPreset: Boolean = false,
    val navigateToHistory: Boolean = false,
    val navigateToEditPreset: Boolean = false  // 跳转到编辑预设
) {
    /**
     * Set once per instance, copy() included, from allPresets; declared in the body, so equals,
     * hashCode and toString ignore it.
     */
    val hasPresets: Boolean = allPresets.isNotEmpty()
}
