package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

/**
 * Scroll offset is rebuilt from cached row heights. The default grid estimate does not match when
 * rows differ in height.
 */
open class SrpGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    var headerHeight: Int? = null

    val headerHeightOrZero: Int
        get() = headerHeight ?: 0

    /**
     * Store of the view height, keyed by the RecyclerView position.
     */
    val viewHeights = mutableMapOf<Int, Int>()

    // Cache store for [onLayoutCompleted] to avoid object allocations
    private val itemDecorationRect = Rect()

    open fun calculateHeaderHeightIfRequired(viewPosition: Int, view: View) {
        val viewHolderConfiguration =
                view.getTag(R.id.listing_configurationData) as? ViewHolderConfiguration ?: return

        // The header height is computed once and fixed after that. Changing the header later needs
        // headerHeight reset to null.
        if (headerHeight != null) {
            // If it is not null, it has been calculated and does not need to calculate again
            return
        }

        // The header ends at the first product item.
        if (viewHolderConfiguration.holder !is MNCItemViewHolder) {
            return
        }

        var totalHeight = 0
        // Rows that were never laid out count as 0. Only first-column positions are stored, so the
        // sum counts each row once.
        for (position in 0 until viewPosition) {
            val height = viewHeights[position]
            totalHeight += (height ?: 0)
        }
        headerHeight = totalHeight
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        val firstChild = getChildAt(0) ?: return 0
        // Example: with rows 0 to 2 cached at 100, 200 and 150, and the first child at position 3
        // with y -40, the offset is 40 + 450 = 490.
        var scrollY = -firstChild.y.toInt()
        val firstChildPosition = getPosition(firstChild)

        for (position in 0 until firstChildPosition) {
            val viewHeight = viewHeights[position]
            scrollY += (viewHeight ?: 0)
        }
        return scrollY
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (pos in 0 until childCount) {
            val view = getChildAt(pos) ?: continue
            val position = getPosition(view)

            // We only want heights of the views in the first column because the second column's heights is unnecessary
            val spanSizeLookup = spanSizeLookup
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            if (spanIndex != 0) {
                continue
            }

            calculateItemDecorationsForChild(view, itemDecorationRect)
            // Decoration insets are included so the cached heights match the real spacing between
            // rows.
            val viewHeight = view.height + itemDecorationRect.height()

            viewHeights[position] = viewHeight
            calculateHeaderHeightIfRequired(position, view)
        }
    }
}
