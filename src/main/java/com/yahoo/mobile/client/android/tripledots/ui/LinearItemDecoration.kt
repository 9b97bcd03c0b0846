/*
 * Sets per-item offsets for a RecyclerView so that divider space appears between items and extra
 * margin appears at the two ends of the list. dividerPosition is a bit mask of START, MIDDLE and
 * END that decides which gaps receive dividerSize, while extraBoundaryMargin is always added at
 * the outer edges. Vertical lists put the space in the top and bottom of the rectangle, other
 * orientations in left and right. Each item is classed as only, first, last or middle by its
 * adapter position against the state's item count.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class LinearItemDecoration(
    context: Context?,
    @DimenRes
    dividerSizeRes: Int? = null,
    @DimenRes
    extraBoundaryMarginRes: Int? = null,
    private val dividerPosition: Int = ALL,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    /**
     * Both sizes are resolved once at construction; a null resource id or a null context gives 0,
     * so the decoration then adds nothing for that part.
     */
    private val dividerSize: Int = dividerSizeRes?.let { context?.resources?.getDimensionPixelSize(it) } ?: 0
    private val extraBoundaryMargin: Int = extraBoundaryMarginRes?.let { context?.resources?.getDimensionPixelSize(it) } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val isFirstChild = parent.getChildAdapterPosition(view) == 0
        // A view whose adapter position is not 0 and not itemCount - 1 falls through to the middle
        // case.
        val isLastChild = parent.getChildAdapterPosition(view) == state.itemCount - 1

        if (orientation == RecyclerView.VERTICAL) {
            when {
                // A single item gets both boundaries; for example margin 16, divider 8 and ALL
                // give top 24 and bottom 24.
                isFirstChild && isLastChild -> {
                    outRect.set(
                        0,
                        extraBoundaryMargin +
                                if (dividerPosition and START > 0) dividerSize else 0,
                        0,
                        extraBoundaryMargin +
                                if (dividerPosition and END > 0) dividerSize else 0
                    )
                }
                // The MIDDLE divider is put only after each item, so n items get n - 1 gaps; the
                // first item adds its leading boundary on top.
                isFirstChild -> {
                    outRect.set(
                        0,
                        extraBoundaryMargin +
                                if (dividerPosition and START > 0) dividerSize else 0,
                        0,
                        if (dividerPosition and MIDDLE > 0) dividerSize else 0
                    )
                }
                // The last item has no MIDDLE space after it, because the gap before it already
                // comes from the previous item's bottom offset.
                isLastChild -> {
                    outRect.set(
                        0,
                        0,
                        0,
                        extraBoundaryMargin +
                                if (dividerPosition and END > 0) dividerSize else 0
                    )
                }
                else -> {
                    outRect.set(
                        0,
                        0,
                        0,
                        if (dividerPosition and MIDDLE > 0) dividerSize else 0
                    )
                }
            }
        } else {
            // Same four cases as above with left standing for the leading edge and right for the
            // trailing edge.
            when {
                isFirstChild && isLastChild -> {
                    outRect.set(
                        extraBoundaryMargin +
                                if (dividerPosition and START > 0) dividerSize else 0,
                        0,
                        extraBoundaryMargin +
                                if (dividerPosition and END > 0) dividerSize else 0,
                        0
                    )
                }
                isFirstChild -> {
                    outRect.set(
                        extraBoundaryMargin +
                                if (dividerPosition and START > 0) dividerSize else 0,
                        0,
                        if (dividerPosition and MIDDLE > 0) dividerSize else 0,
                        0
                    )
                }
                isLastChild -> {
                    outRect.set(
                        0,
                        0,
                        extraBoundaryMargin +
                                if (dividerPosition and END > 0) dividerSize else 0,
                        0
                    )
                }
                else -> {
                    outRect.set(
                        0,
                        0,
                        if (dividerPosition and MIDDLE > 0) dividerSize else 0,
                        0
                    )
                }
            }
        }
    }

    /**
     * Single-bit flags meant to be combined with or; ALL is 0x7, and START or END (0x5) gives edge
     * dividers with no space between items.
     */
    companion object {
        const val MIDDLE = 0x2
        const val END = 0x1
        const val START = 0x4
        const val ALL = (START or MIDDLE or END)
    }
}
