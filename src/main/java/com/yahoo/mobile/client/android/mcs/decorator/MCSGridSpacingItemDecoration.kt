/*
 * Gives store front grid items horizontal offsets that split the spacing so every gap between
 * columns adds up to the full spacing, plus the spacing below each item; other view types and
 * layout managers get no offsets.
 */
package com.yahoo.mobile.client.android.mcs.decorator

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.mcs.core.R

/**
 * Margin between items in grid view.
 * Only store front grid items get offsets.
 * @param includeEdge Whether to include spacing in outer frame
 */
class MCSGridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Returns before touching outRect unless the layout manager is a GridLayoutManager and the
     * view type equals the store front grid item layout id. The span index is looked up with the
     * layout manager's span count, but the division uses the constructor's spanCount.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val viewType = layoutManager.getItemViewType(view)
        if (viewType != R.layout.mcs_item_store_front_grid_item) return
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)

            // Example with spanCount 3 and spacing 30: with edges, spans 0, 1 and 2 get left/right
            // 30/10, 20/20 and 10/30; without edges they get 0/20, 10/10 and 20/0.
            if (includeEdge) {
                outRect.left = spacing - spanIndex * spacing / spanCount
                outRect.right = (spanIndex + 1) * spacing / spanCount
            } else {
                outRect.left = spanIndex * spacing / spanCount
                outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
            }
            outRect.bottom = spacing
        }
    }
}
