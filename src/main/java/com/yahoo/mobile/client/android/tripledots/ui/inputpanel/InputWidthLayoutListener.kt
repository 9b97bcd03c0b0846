package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.view.View

/**
 * Recalculates the input field's width once the view it waits for has been laid out, then stops
 * listening.
 */
internal class InputWidthLayoutListener(
    private val keyboardPanel: KeyboardPanel
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v?.removeOnLayoutChangeListener(this)
        keyboardPanel.updateInputEditTextWidth()
    }
}
