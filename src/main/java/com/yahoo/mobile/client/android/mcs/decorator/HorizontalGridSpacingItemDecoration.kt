package com.yahoo.mobile.client.android.mcs.decorator

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * @param includeLeftAndRightEdge true if you want to make space for left and right edge
 * @param headerNum header items' number
 */
class HorizontalGridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: GridSpacing,
        private val includeLeftAndRightEdge: Boolean,
        private val headerNum: Int = 0
): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adapter positions are shifted by headerNum so the first non-header item counts as
        // position 0. A negative result means a header or NO_POSITION.
        val position = parent.getChildAdapterPosition(view) - headerNum
        if (position >= 0) {
            val column = position % spanCount

            if (spacing.verticalSpacing != GridSpacing.DYNAMIC) { // Define vertical spacing
                outRect.bottom = spacing.verticalSpacing
            } else { // Define vertical spacing dynamically according to horizontal spacing
                // Splits the horizontal spacing across the span so the gaps stay even. With
                // spacing 12, span 3, column 1: top 4, bottom 4.
                outRect.top = spacing.horizontalSpacing * column / spanCount
                outRect.bottom = spacing.horizontalSpacing - spacing.horizontalSpacing * (column + 1) / spanCount
            }

            if (includeLeftAndRightEdge) {
                // Only the first spanCount positions get a left inset here, so the outer edge is
                // padded once while every item pads its right.
                if (position < spanCount) { // first column, left edge
                    outRect.left = spacing.horizontalSpacing
                }
                outRect.right = spacing.horizontalSpacing
            } else {
                // Items past the first spanCount get a left gap, so the first group has none and
                // the outer edges stay flush.
                if (position >= spanCount) {
                    outRect.left = spacing.horizontalSpacing
                }
            }
        } else { // Make no space for header view
            // All four sides are reset because the Rect may still hold values from an earlier
            // call.
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
