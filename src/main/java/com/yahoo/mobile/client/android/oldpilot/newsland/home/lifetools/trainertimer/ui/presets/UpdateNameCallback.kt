/*
 * Function object that passes each String it receives unchanged to the view model's updateName.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

internal class UpdateNameCallback(
    private val viewModel: NewPresetViewModel
) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.updateName(name)
    }
}
