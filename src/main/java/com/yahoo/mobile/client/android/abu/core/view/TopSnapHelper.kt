/*
 * Extends PagerSnapHelper so that the chosen item's leading edge snaps to the RecyclerView's start
 * padding instead of the item being centred. For a LinearLayoutManager, findSnapView picks the
 * target from the visible positions. calculateDistanceToFinalSnap returns the scroll that moves
 * that target to the start, reduced by an optional spacing delta taken from the item decoration.
 * The orientation helpers are created on first use and cached, so each stays bound to the layout
 * manager it was first created for.
 */
package com.yahoo.mobile.client.android.abu.core.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration as SpaceItemDecoration

/**
 *  Snap to the top of the view
 */
open class TopSnapHelper(private val spaceItemDecoration: SpaceItemDecoration? = null) : PagerSnapHelper() {

    private var mVerticalHelper: OrientationHelper? = null
    private var mHorizontalHelper: OrientationHelper? = null

    var isEnable: Boolean = false

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        // For every item except position 0, the delta is how much larger the first item's top
        // spacing is than the others', floored at 0. Example: spacingOfFirstTop 24 and
        // spacingOfOthersTop 8 give 16, while 8 and 24 give 0.
        val verticalDelta = if (spaceItemDecoration != null &&
            layoutManager.getPosition(targetView) != 0
        ) {
            (spaceItemDecoration.spacingOfFirstTop - spaceItemDecoration.spacingOfOthersTop).coerceAtLeast(0)
        } else {
            0
        }

        // A manager that scrolls in neither direction falls back to the horizontal helper.
        val helper = if (layoutManager.canScrollVertically()) {
            getVerticalHelper(layoutManager)
        } else {
            getHorizontalHelper(layoutManager)
        }
        // The spacing offset is subtracted for both orientations
        val distance = helper.getDecoratedStart(targetView) - helper.startAfterPadding - verticalDelta

        // Example: on a vertical list, a decorated start of 120, padding of 16 and delta of 16
        // give {0, 88}, leaving the item 32 pixels from the top edge.
        return if (layoutManager.canScrollVertically()) {
            intArrayOf(0, distance)
        } else {
            intArrayOf(distance, 0)
        }
    }

    /**
     * Prefers the first fully visible item, then the last partly visible one, then the first
     * partly visible one. Non-linear managers, or a linear manager that reports no positions, fall
     * back to PagerSnapHelper's own choice.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition)
            }
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(lastVisibleItemPosition)
            }
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(firstVisibleItemPosition)
            }
        }
        return super.findSnapView(layoutManager)
    }

    protected open fun getHorizontalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): OrientationHelper {
        // Created on the first call and reused afterwards, even if a different layout manager is
        // passed later.
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper!!
    }

    protected open fun getVerticalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): OrientationHelper {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return mVerticalHelper!!
    }
}
