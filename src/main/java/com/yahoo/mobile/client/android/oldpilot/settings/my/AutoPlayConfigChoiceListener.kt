/*
 * Turns a pick in the autoplay single-choice dialog into a stored autoplay setting, then has the
 * settings fragment's view model redraw the autoplay section.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.dialogfragment.SingleChoiceDialogFragment
import com.yahoo.mobile.client.android.abu.video.VideoSettings

internal class AutoPlayConfigChoiceListener(
    private val ctx: Context,
    private val configChoices: List<Int>,
    private val fragment: MySettingFragment
) : SingleChoiceDialogFragment.SingleChoiceListener {
    override fun onSelected(reqId: Int, index: Int, textChoices: List<String>) {
        // The index goes straight into configChoices, so an index outside that list throws
        // IndexOutOfBoundsException; textChoices is never read.
        VideoSettings.setAutoplayNetworkPreference(
            ctx,
            configChoices[index]
        )
        fragment.viewModel.updateVideoAutoPlaySection()
    }

    override fun onCanceled(reqId: Int) {
        // Do nothing.
    }
}
