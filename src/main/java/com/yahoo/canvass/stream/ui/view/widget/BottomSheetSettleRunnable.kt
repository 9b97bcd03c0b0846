package com.yahoo.canvass.stream.ui.view.widget

import android.view.View

/**
 * Used to settle the given sheet to the given state.
 */
internal class BottomSheetSettleRunnable(
    private val behavior: CanvassBottomSheetBehavior<*>,
    private val child: View,
    private val state: Int
) : Runnable {

    /**
     * Runs later, for example when posted to the child view, so the sheet settles after the
     * current layout or touch pass.
     */
    override fun run() {
        behavior.settleToState(state, child)
    }
}
