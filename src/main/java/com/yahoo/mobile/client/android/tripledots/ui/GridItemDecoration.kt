/*
 * Computes per-item offsets for a multi-column RecyclerView grid, so each column keeps the same
 * width while the outer edges and the inner gaps get different spacing. getItemOffsets reads the
 * item's adapter position, and the item's column comes from the GridLayoutManager layout params.
 * It then fills the horizontal and vertical sides of the rect in two independent steps.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

/**
 * Class used to manage spacing between grids
 *
 * Only support [GridLayoutManager] for now
 */
internal class GridItemDecoration(
    private val spanCount: Int = DEFAULT_SPAN_COUNT,
    private val innerSpacing: Int = 16.dpInt,
    private val outerSpacing: Int = 20.dpInt,
    private val topMargin: Int = 20.dpInt,
) : RecyclerView.ItemDecoration() {

    companion object {
        private const val DEFAULT_SPAN_COUNT = 2
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        applyHorizontalMargin(outRect = outRect, spanCount = spanCount, view = view)
        applyVerticalMargin(outRect = outRect, spanCount = spanCount, position = position)
    }

    private fun applyHorizontalMargin(outRect: Rect, spanCount: Int, view: View) {
        if (spanCount > 1) {
            // When spanCount is above 1 the RecyclerView must use a GridLayoutManager, because any
            // other layout params make this cast throw ClassCastException.
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            val currentColumn = layoutParams.spanIndex

            // Share the inner spacing between neighbouring columns;
            // the first and last columns use the outer spacing on their edge
            outRect.left = innerSpacing - innerSpacing * currentColumn / spanCount
            // Example with spanCount 2 and innerSpacing 16: column 0 gets left 16 and right 8, and
            // column 1 gets left 8 and right 16. The gap between them is 8 + 8 = 16 before the
            // edge overrides below replace the outer sides.
            outRect.right = innerSpacing * (currentColumn + 1) / spanCount

            if (currentColumn == 0) {
                outRect.left = outerSpacing
            }
            if (currentColumn == spanCount - 1) {
                outRect.right = outerSpacing
            }
        } else {
            outRect.left = 0
            outRect.right = 0
        }
    }

    private fun applyVerticalMargin(outRect: Rect, spanCount: Int, position: Int) {
        if (spanCount > 1) {
            // Only the first spanCount positions get the top margin, which is the first row when
            // every item spans one column. Every grid item gets innerSpacing below it.
            outRect.top = if (position < spanCount) topMargin else 0
            outRect.bottom = innerSpacing
        } else {
            // With a single column only the first item is offset, and all later items sit directly
            // against each other.
            if (position == 0) {
                outRect.top = topMargin
                outRect.bottom = innerSpacing
            } else {
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }
}
