/*
 * Declares the handle a caller holds for a shown feature cue, plus the check that decides whether
 * a view can anchor one. isValidAnchor rejects views that are detached, not laid out, hidden, off
 * screen, clipped when clipping is disallowed, or inside a non-visible parent.
 */
package com.yahoo.mobile.client.android.abu.core.featurecue

import android.graphics.Rect
import android.view.View
import android.view.ViewParent

import androidx.core.view.ViewCompat

interface FeatureCueBinding {
    fun setCallback(callback: FeatureCueCallbacks)
    fun updatePosition()
    fun isAlive(): Boolean
}

fun isValidAnchor(
    anchor: View, outRect: Rect, allowPartialVisibleAnchorView: Boolean
): Boolean {
    if (!anchor.isAttachedToWindow || !ViewCompat.isLaidOut(anchor)
        || anchor.visibility != View.VISIBLE
    ) {
        return false
    }

    // Fills outRect with the anchor's on-screen visible part and returns false when nothing is
    // visible.
    if (!anchor.getGlobalVisibleRect(outRect)) {
        return false
    }
    // With partial visibility disallowed, a 100 px wide anchor showing only 60 px fails here.
    if (!allowPartialVisibleAnchorView && (outRect.width() < anchor.measuredWidth
                || outRect.height() < anchor.measuredHeight)
    ) {
        return false
    }

    // The anchor view and its parent chain hierarchy are fully visible
    var parent: ViewParent? = anchor.parent
    // Parents that are not Views are skipped by the type check.
    while (parent != null) {
        if (parent is View && parent.visibility != View.VISIBLE) {
            return false
        }
        parent = parent.parent
    }

    return true
}
