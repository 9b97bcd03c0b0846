/*
 * Function object that passes each Int it receives unchanged to the view model's adjustExercise.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

internal class AdjustExerciseCallback(
    private val viewModel: NewPresetViewModel
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.adjustExercise(value)
    }
}
