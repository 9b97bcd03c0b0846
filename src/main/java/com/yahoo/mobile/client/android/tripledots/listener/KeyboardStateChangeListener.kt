/*
 * Detects soft-keyboard visibility on each global layout pass by comparing the root view's height
 * with the bottom of the visible window frame, and reports only changes of state. isOpen keeps the
 * last known state. destroy only drops the callback and does not unregister this layout listener.
 */
package com.yahoo.mobile.client.android.tripledots.listener

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Listener that will be triggered whenever keyboard state changes.
 */
internal class KeyboardStateChangeListener(private val rootView: View, private var listener: OnKeyboardStateChangeListener?) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private const val KEYPAD_RATIO = 0.15F
    }

    var isOpen: Boolean = false
        private set

    /**
     * Clear listener reference.
     */
    fun destroy() {
        listener = null
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val heightDiff = rootView.rootView.height - rect.bottom

        val wasOpen = isOpen
        // For example, a root height of 2000 and a frame bottom of 1200 give 800 > 300, so the
        // keyboard counts as open.
        val isOpen =
            heightDiff.toFloat() > (rootView.rootView.height.toFloat() * KEYPAD_RATIO)

        if (isOpen == wasOpen) {
            // No change
            return
        }

        this.isOpen = isOpen
        listener?.onKeyboardVisibilityChange(isOpen)
    }
}
