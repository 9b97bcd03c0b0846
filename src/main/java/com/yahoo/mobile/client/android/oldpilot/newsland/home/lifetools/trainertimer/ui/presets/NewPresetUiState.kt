/*
 * Immutable form state whose defaults give an empty name, preset durations and counts, no loading,
 * no error and saving disabled.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

data class NewPresetUiState(
    val name: String = "",
    val warmup: Int = 30,
    val exercise: Int = 30,
    val rest: Int = 10,
    val cooldown: Int = 30,
    val cycles: Int = 8,
    val sessions: Int = 3,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isSaveEnabled: Boolean = false
)
