/*
 * Adds vertical spacing around a list of items: 8dp above the first, 2dp above each later item and
 * 8dp below the last, with no horizontal offset.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

internal class IndicatorItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val isFirstItem = position == 0

        val lastPosition = parent.getChildAdapterPosition(view)
        val isLastItem = lastPosition == state.itemCount - 1

        val topMargin = 8.dpInt
        val outerSpacing = 0
        val innerSpacing = 2.dpInt

        // The first-item check wins, so a single item gets only the top margin and no bottom
        // margin.
        if (isFirstItem) {
            outRect.set(outerSpacing, topMargin, outerSpacing, 0)
        } else if (isLastItem) {
            outRect.set(outerSpacing, innerSpacing, outerSpacing, topMargin)
        } else {
            outRect.set(outerSpacing, innerSpacing, outerSpacing, 0)
        }
    }
}
