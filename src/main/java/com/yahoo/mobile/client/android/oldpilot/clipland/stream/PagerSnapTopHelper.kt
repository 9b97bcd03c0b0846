/*
 * Snaps a paged RecyclerView so that, when scrolling vertically, the target view's top edge sits
 * offsetTop pixels below the padding start, while horizontal scrolling keeps the centered snap.
 * Each axis gets its own OrientationHelper, which is cached and rebuilt when the layout manager
 * changes.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * PagerSnapHelper that snap to the view at top of RecycleView with an optional offsetTop.
 *
 * Note: Top snapping applies to the vertical direction only; horizontal scrolling snaps to the center.
 */
class PagerSnapTopHelper(private val offsetTop: Int = 0) : PagerSnapHelper() {
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    private fun distanceToCenter(targetView: View, helper: OrientationHelper): Int {
        // Example: start 100, width 200, padding start 0 and total space 1000 give 100 + 100 − 500
        // = −300, a scroll of 300 backward.
        return helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2) -
            (helper.startAfterPadding + helper.totalSpace / 2)
    }

    private fun distanceToTop(targetView: View, helper: OrientationHelper): Int {
        // Example: start 120, padding start 0 and offsetTop 40 give 80, so scrolling 80 forward
        // leaves the view 40 pixels below the top.
        return helper.getDecoratedStart(targetView) - (helper.startAfterPadding + offsetTop)
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray {
        // Index 0 holds the horizontal distance and index 1 the vertical one; an axis that cannot
        // scroll stays 0.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToTop(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val localVerticalHelper = verticalHelper
        // A helper reads its measurements from the layout manager it was created with, so a helper
        // bound to a different manager is replaced.
        return if (localVerticalHelper == null || localVerticalHelper.layoutManager != layoutManager) {
            OrientationHelper.createVerticalHelper(layoutManager).also {
                verticalHelper = it
            }
        } else {
            localVerticalHelper
        }
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val localHorizontalHelper = horizontalHelper
        return if (localHorizontalHelper == null || localHorizontalHelper.layoutManager != layoutManager) {
            OrientationHelper.createHorizontalHelper(layoutManager).also {
                horizontalHelper = it
            }
        } else {
            localHorizontalHelper
        }
    }
}
