package com.yahoo.mobile.client.android.oldpilot.disneyland.presentation

import android.view.View
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper

// Runs before the view is drawn and adjusts the pager's top offset in the pager's scope
internal class DisneylandFragmentPreDrawRunnable (
    private val view: View,
    private val fragment: DisneylandFragment
) : Runnable {

    /**
     * Posting defers the offset read until after layout, when view.height holds its measured value
     * instead of zero.
     */
    override fun run() {
        with(ScopeHelper) {
            // Posting in scope lets the pending adjustment be dropped when the pager's scope ends.
            fragment.binding.disneylandMainViewpager.postInScope {
                fragment.adjustTopOffset(view)
            }
        }
    }

}
