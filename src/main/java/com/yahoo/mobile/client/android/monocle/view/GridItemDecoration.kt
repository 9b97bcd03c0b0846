package com.yahoo.mobile.client.android.monocle.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

/**
 * Create an ItemDecoration instance set to a [androidx.recyclerview.widget.RecyclerView] for
 * rendering horizontal gap and vertical gap.
 *
 * @param spanCount The number of grid columns. By default, it is 2.
 * @param innerSpacing the margin among the cells.
 * @param outerSpacing the margin to the left and right edges.
 * @param topMargin the margin on top edge.
 *
 * Please note: the [innerSpacing] is horizontally, not vertically.
 * If the orientation is vertical, it will only contribute to bottom
 * of each grid.
 *
 * @see [androidx.recyclerview.widget.RecyclerView.ItemDecoration].
 */
class GridItemDecoration(
    private val spanCount: Int = DEFAULT_SPAN_COUNT,
    private val innerSpacing: Int = 8.dpInt,
    private val outerSpacing: Int = 0,
    private val topMargin: Int = 0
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
        applyHorizontalMargin(outRect, spanCount, view)
        applyVerticalMargin(outRect, spanCount, position)

    }

    private fun applyHorizontalMargin(outRect: Rect, spanCount: Int, view: View) {
        if (spanCount > 1) {
            // Assumes a GridLayoutManager. With spanCount above 1, other layout params throw
            // ClassCastException.
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            val spanIndex = layoutParams.spanIndex
            // Splits innerSpacing so that neighbouring cells add up to one full gap. For example,
            // with spanCount 3 and innerSpacing 9, the left/right pairs are 9/3, 6/6 and 3/9. The
            // outer edges are then replaced by outerSpacing.
            outRect.left = innerSpacing - spanIndex * innerSpacing / spanCount
            outRect.right = (spanIndex + 1) * innerSpacing / spanCount
            if (spanIndex == 0) {
                outRect.left = outerSpacing
            }

            if (spanIndex == spanCount - 1) {
                outRect.right = outerSpacing
            }
        } else {
            // Single column
            outRect.left = 0
            outRect.right = 0
        }
    }

    private fun applyVerticalMargin(outRect: Rect, spanCount: Int, position: Int) {
        if (spanCount > 1) {
            // The first spanCount positions count as the top row, which only holds when each item
            // spans one column.
            outRect.top = if (position < spanCount) topMargin else 0
            outRect.bottom = innerSpacing
        } else {
            // In a single column, only the first item gets topMargin and bottom spacing. Later
            // items get no vertical gap.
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
