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

    override fun onGlobalLayout() {
        if (!hint.isAttachedToWindow || !hint.isShown) {
            // unregister the layout and draw listeners
            hint.viewTreeObserver.removeOnGlobalLayoutListener(this)
            hint.viewTreeObserver.removeOnDrawListener(onDrawListener)
        }
        // Checked even after the first branch has unregistered, so an invalid anchor still removes
        // the hint; removing an absent listener again has no effect.
        if (!hint.isAnchorValid(anchor)) {
            // remove the hint
            hint.viewTreeObserver.removeOnGlobalLayoutListener(this)
            hint.viewTreeObserver.removeOnDrawListener(onDrawListener)
            hint.remove()
        }
    }
}
