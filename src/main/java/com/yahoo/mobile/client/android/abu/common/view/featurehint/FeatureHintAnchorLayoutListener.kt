package com.yahoo.mobile.client.android.abu.common.view.featurehint

import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the anchor's layout so the hint can stop tracking it once the hint leaves the screen or
 * the anchor is no longer valid.
 */
internal class FeatureHintAnchorLayoutListener(
    private val hint: FeatureHint,
    private val onDrawListener: ViewTreeObserver.OnDrawListener,
    private val anchor: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    // The window's observer, taken while the hint is attached; a detached hint returns another one.
    private val observer: ViewTreeObserver = hint.viewTreeObserver

    override fun onGlobalLayout() {
        if (!hint.isAttachedToWindow || !hint.isShown) {
            // unregister the layout and draw listeners
            observer.removeOnGlobalLayoutListener(this)
            observer.removeOnDrawListener(onDrawListener)
        }
        // Checked even after the first branch has unregistered, so an invalid anchor still removes
        // the hint; removing an absent listener again has no effect.
        if (!hint.isAnchorValid(anchor)) {
            // remove the hint
            observer.removeOnGlobalLayoutListener(this)
            observer.removeOnDrawListener(onDrawListener)
            hint.remove()
        }
    }
}
