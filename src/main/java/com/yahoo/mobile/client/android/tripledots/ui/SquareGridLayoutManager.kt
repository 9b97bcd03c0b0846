/*
 * Makes each grid cell square by setting both sides to one span's share of the space across the
 * scroll axis.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SquareGridLayoutManager(
    context: Context?,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    /**
     * For example, a vertical grid 1080 wide with no padding and 3 spans gives 360 by 360 cells.
     * Integer division drops any remainder pixels.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val size: Int = when(orientation) {
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL ->
                (height - paddingTop - paddingBottom)/spanCount
            androidx.recyclerview.widget.LinearLayoutManager.VERTICAL ->
                (width - paddingLeft - paddingRight)/spanCount
            else -> (width - paddingLeft - paddingRight)/spanCount
        }

        return LayoutParams(size, size)
    }
}
