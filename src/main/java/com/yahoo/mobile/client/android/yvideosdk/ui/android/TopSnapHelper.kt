/*
 * Snaps a RecyclerView so the chosen item's leading edge lines up with the padded start edge,
 * instead of centering it as the pager base does. findSnapView picks the target view, and
 * calculateDistanceToFinalSnap turns it into an (x, y) scroll offset on the scrolling axis. Both
 * use orientation helpers that are created lazily and cached in fields.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

open class TopSnapHelper : PagerSnapHelper() {

    /**
     * Each helper is null until its getter below first runs, then reused on later calls.
     */
    private var mHorizontalHelper: OrientationHelper? = null
    private var mVerticalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {

        val distance: Int
        val helper: OrientationHelper = if (layoutManager
                .canScrollVertically()
        ) {
            getVerticalHelper(layoutManager)
        } else {
            getHorizontalHelper(layoutManager)
        }
        // Offset from the item's decorated start to the start inside padding; e.g. a start of 150
        // with padding 16 gives 134, which scrolls the item up or left by that much.
        distance = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        if (layoutManager.canScrollVertically()) {
            return intArrayOf(0, distance)
        }
        return intArrayOf(distance, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            // if there is a view completely visible, return it.
            val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstCompletelyVisible != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(firstCompletelyVisible)
            }

            // With no fully visible item, the last partly visible item wins over the first one, so
            // the snap moves forward to the next item.
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (lastVisible != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(lastVisible)
            }

            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            if (firstVisible != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(firstVisible)
            }
        }

        // fall back to the parent implementation if no visible view was found.
        return super.findSnapView(layoutManager)
    }

    open fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return mVerticalHelper
            ?: OrientationHelper.createVerticalHelper(layoutManager).also {
                mVerticalHelper = it
            }
    }

    open fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return mHorizontalHelper
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also {
                mHorizontalHelper = it
            }
    }
}
