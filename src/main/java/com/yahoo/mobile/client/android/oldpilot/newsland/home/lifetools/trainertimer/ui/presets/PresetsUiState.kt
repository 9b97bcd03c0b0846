/*
 * Immutable state for a preset list: the presets, a loading flag that starts true, and optional
 * error text.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset

data class PresetsUiState(
    val presets: List<WorkoutPreset> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null
)
