/*
 * Computes grid spacing and column spans for search result items from each item's view type.
 * createItemDecoration returns a decoration whose getItemOffsets reads the view type from the
 * adapter. It then sets left and right offsets in applyHorizontalMargin and top and bottom offsets
 * in applyVerticalMargin. createSpanSizeLookup uses the same fullSpanTypes set, so items that get
 * full-width spacing also take the whole row. Both factories take the live span count, but the
 * span size for full-span items comes from gridSpanCount.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

class SrpItemLayoutConfig(
        internal val gridSpanCount: Int = 2,
        private val innerSpacing: Int = 12.dpInt,
        private val outerSpacing: Int = 16.dpInt,
        private val firstRowTopMargin: Int = 12.dpInt
) {
    // Item types that will span all columns in the grid
    internal val fullSpanTypes = setOf(0, 2, 5, 6, 25, 26, 8, 10, 11, 12, 13, 16, 19, 30, 34, 102, 103, 104)

    // Item types that will span only one column
    private val singleSpanTypes = setOf(1, 9, 15, 29, 17, 18, 32, 20, 21, 22, 23, 27, 24, 33, 35, 105)

    /**
     * View types that are in neither set fall through every branch and keep whatever left and
     * right values outRect already held.
     */
    private fun applyHorizontalMargin(outRect: Rect, spanCount: Int, viewType: Int, view: View) {
        when {
            // These types are all in fullSpanTypes, yet they get no side offsets at any span
            // count, because this branch is checked before the full-span rule below.
            viewType == 2
                    || viewType == 16
                    || viewType == 30
                    || viewType == 25
                    || viewType == 26 -> {
                outRect.left = 0
                outRect.right = 0
            }
            spanCount > 1 -> {
                when {
                    singleSpanTypes.contains(viewType) -> {
                        // The cast assumes the RecyclerView uses a GridLayoutManager whenever
                        // spanCount is above one.
                        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                        val spanIndex = layoutParams.spanIndex

                        // Splits innerSpacing between neighbours so that each gap adds up to
                        // innerSpacing. With innerSpacing 12 and spanCount 2, column 0 gets right
                        // 6 and column 1 gets left 12 - 12/2 = 6, and the outer edges are then
                        // replaced by outerSpacing.
                        outRect.left = innerSpacing - (innerSpacing * spanIndex) / spanCount
                        outRect.right = (innerSpacing * (spanIndex + 1)) / spanCount

                        if (spanIndex == 0) {
                            outRect.left = outerSpacing
                        }
                        if (spanIndex == spanCount - 1) {
                            outRect.right = outerSpacing
                        }
                    }
                    fullSpanTypes.contains(viewType) -> {
                        outRect.left = outerSpacing
                        outRect.right = outerSpacing
                    }
                }
            }
            singleSpanTypes.contains(viewType) -> {
                outRect.left = 0
                outRect.right = 0
            }
            fullSpanTypes.contains(viewType) -> {
                outRect.left = outerSpacing
                outRect.right = outerSpacing
            }
        }
    }

    private fun applyVerticalMargin(
            outRect: Rect,
            spanCount: Int,
            viewType: Int,
            adapter: RecyclerView.Adapter<*>,
            position: Int) {
        when {
            spanCount > 1 -> {
                when {
                    // First row
                    position < spanCount -> {
                        val anyPreviousFullSpans = (0 until position).any {
                            fullSpanTypes.contains(adapter.getItemViewType(it))
                        }
                        outRect.top = if (anyPreviousFullSpans) 0 else firstRowTopMargin
                        outRect.bottom = innerSpacing
                    }
                    fullSpanTypes.contains(viewType) -> {
                        outRect.top = 0
                        outRect.bottom = innerSpacing
                    }
                    singleSpanTypes.contains(viewType) -> {
                        outRect.top = 0
                        outRect.bottom = innerSpacing
                    }
                    else -> {
                        outRect.top = 0
                        outRect.bottom = 0
                    }
                }
            }
            // In a single column, only position 0 gets firstRowTopMargin.
            position == 0 -> {
                outRect.top = firstRowTopMargin
                outRect.bottom = innerSpacing
            }
            fullSpanTypes.contains(viewType) -> {
                outRect.top = 0
                outRect.bottom = innerSpacing
            }
            else -> {
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }

    fun createItemDecoration(spanCount: Int) = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The adapter position is also used to look up the view type; without an adapter, no
            // offsets are set.
            val position = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter ?: return
            val viewType = adapter.getItemViewType(position)

            applyHorizontalMargin(outRect, spanCount, viewType, view)
            applyVerticalMargin(outRect, spanCount, viewType, adapter, position)
        }
    }

    fun createSpanSizeLookup(spanCount: Int, adapter: RecyclerView.Adapter<*>) =
        when (spanCount) {
            // Only a span count of 2 gets the custom lookup; any other count uses the default
            // lookup, where every item spans one column.
            2 -> object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                        when (adapter.getItemViewType(position)) {
                            in fullSpanTypes -> gridSpanCount
                            else -> 1
                        }
            }
            else -> GridLayoutManager.DefaultSpanSizeLookup()
        }
}
