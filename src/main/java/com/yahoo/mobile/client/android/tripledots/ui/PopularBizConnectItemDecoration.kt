/*
 * Sets item offsets for a RecyclerView grid with spanCount positions per group. The row divider is
 * spread evenly over the columns, and the first and last groups get outer start and end margins.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.R

internal class PopularBizConnectItemDecoration(context: Context, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val marginStart = context?.resources?.getDimensionPixelSize(R.dimen.tds_discover_popular_biz_connect_margin_start) ?: 0
    private val marginEnd = context?.resources?.getDimensionPixelSize(R.dimen.tds_discover_popular_biz_connect_margin_end) ?: 0
    private val rowDividerSize = context?.resources?.getDimensionPixelSize(R.dimen.tds_discover_popular_biz_connect_row_divider_size) ?: 0
    private val columnDividerSize = context?.resources?.getDimensionPixelSize(R.dimen.tds_discover_popular_biz_connect_column_divider_size) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With spanCount 3 and rowDividerSize 12, integer division gives top/bottom of 0/8, 4/4
        // and 8/0 for columns 0, 1 and 2, so neighbouring items always add up to 12.
        val column = position % spanCount

        val isFirstRow = position < spanCount
        // This is true for the last spanCount adapter positions, so 10 items with spanCount 3 mark
        // positions 7, 8 and 9.
        val isLastRow = ((parent.adapter?.itemCount ?: 0) - position) <= spanCount

        // space for each column, between columns
        // if it column's top side
        outRect.top = column * rowDividerSize / spanCount
        // if it column's bottom side
        outRect.bottom = rowDividerSize - (column + 1) * rowDividerSize / spanCount

        // space for start
        if (isFirstRow) {
            outRect.left = marginStart
        } else {
            // Items after the first group get only the column divider on their start side, so the
            // gap between groups comes from the following item.
            outRect.left = columnDividerSize
        }
        // space for end
        if (isLastRow) {
            outRect.right = marginEnd
        } else {
            outRect.right = 0
        }
    }
}
