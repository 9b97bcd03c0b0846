/*
 * Function object that passes each Int it receives unchanged to the view model's adjustRest.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

internal class AdjustRestCallback(
    private val viewModel: NewPresetViewModel
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.adjustRest(value)
    }
}
