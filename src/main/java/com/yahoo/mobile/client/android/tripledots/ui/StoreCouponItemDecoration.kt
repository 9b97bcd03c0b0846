/*
 * Computes offsets for each coupon in a RecyclerView. Every item gets the divider size above and
 * below, and each item after the first gets it on its left, so neighbours are spaced once. The
 * outer left and right edges get the boundary margin. Both sizes are read from dimension resources
 * once, at construction.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class StoreCouponItemDecoration(
    context: Context,
    @DimenRes extraBoundaryMarginRes: Int? = null,
    @DimenRes dividerSizeRes: Int? = null
) : RecyclerView.ItemDecoration() {

    /**
     * A null resource id, or null resources, leaves the size at 0.
     */
    private val dividerSize: Int = dividerSizeRes?.let {
        context.resources?.getDimensionPixelSize(it)
    } ?: 0

    private val extraBoundaryMargin: Int = extraBoundaryMarginRes?.let {
        context.resources?.getDimensionPixelSize(it)
    } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val isFirst = itemPosition == 0
        val isLast = itemPosition == state.itemCount - 1
        // One item is both first and last, so it takes the boundary margin on both sides.
        if (isFirst && isLast) {
            // Single item.
            outRect.set(extraBoundaryMargin, dividerSize, extraBoundaryMargin, dividerSize)
        } else if (isFirst) {
            // The first item, use extra margin in left.
            outRect.set(extraBoundaryMargin, dividerSize, 0, dividerSize)
        } else if (isLast) {
            // The last item, use extra margin in right.
            outRect.set(dividerSize, dividerSize, extraBoundaryMargin, dividerSize)
        } else {
            outRect.set(dividerSize, dividerSize, 0, dividerSize)
        }
    }
}
