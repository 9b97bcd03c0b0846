/*
 * Computes offsets for a two-column coupon grid, where even adapter positions are the left column
 * and odd ones the right. Each item gets the divider size on top and the boundary margin on its
 * outer side. Half the divider goes on each side of the gap between the columns. Only the bottom
 * row also gets the divider size below.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class StoreCouponListItemDecoration(
    context: Context,
    @DimenRes extraBoundaryMarginRes: Int? = null,
    @DimenRes dividerSizeRes: Int? = null
) : RecyclerView.ItemDecoration() {

    private val dividerSize: Int = dividerSizeRes?.let {
        context.resources?.getDimensionPixelSize(it)
    } ?: 0

    private val extraBoundaryMargin: Int = extraBoundaryMarginRes?.let {
        context.resources?.getDimensionPixelSize(it)
    } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val count = state.itemCount
        val position = parent.getChildAdapterPosition(view)

        // Determines the bottom offset based on item count and position.
        val bottomMargin = when {
            // With 6 items, positions 4 and 5 form the last row; with 5 items, only position 4 is
            // last, since it sits alone.
            count % 2 == 0 && (position == count - 1 || position == count - 2) -> dividerSize
            count % 2 == 1 && position == count - 1 -> dividerSize
            else -> 0
        }

        if (position % 2 == 0) {
            // Left column, use extra margin in left.
            outRect.set(extraBoundaryMargin, dividerSize, dividerSize / 2, bottomMargin)
        } else {
            // Right column, use extra margin in right.
            outRect.set(dividerSize / 2, dividerSize, extraBoundaryMargin, bottomMargin)
        }
    }
}
