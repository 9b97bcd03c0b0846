/*
 * Binds one preset and the home view model into a no-argument callback that asks the model to edit
 * that preset.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset

/**
 * Action class for editing preset
 */
internal class EditPresetAction(
    private val viewModel: HomeViewModel,
    private val preset: WorkoutPreset,
) : () -> Unit {
    override fun invoke() {
        viewModel.editPreset(preset)
    }
}
