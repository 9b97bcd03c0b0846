package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset

/**
 * List item content showing a PresetCard for the preset at the given index.
 */
class PresetItemContent(
    private val items: List<WorkoutPreset>,
    private val viewModel: HomeViewModel,
) {
    /**
     * Unused scope; index must lie within items, or the lookup throws.
     */
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val preset = items[index]
        // remember keyed on viewModel and preset reuses the same action objects across
        // recompositions and builds new ones only when either key changes.
        PresetCard(
            preset = preset,
            onStartWorkout = remember(viewModel, preset) { StartWorkoutAction(viewModel, preset) },
            onEditPreset = remember(viewModel, preset) { EditPresetAction(viewModel, preset) },
        )
    }
}
