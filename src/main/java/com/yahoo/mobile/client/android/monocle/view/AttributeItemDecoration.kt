package com.yahoo.mobile.client.android.monocle.view

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the attribute selector's horizontal row: a gap between neighbouring attributes and at
 * both ends of the row.
 */
internal class AttributeItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP, view.resources.displayMetrics).toInt()
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) spacing else spacing / 2
        outRect.right = if (position == lastPosition) spacing else spacing / 2
    }

    private companion object {
        const val SPACING_DP = 8f
    }
}
