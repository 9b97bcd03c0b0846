package com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.edgetoedge.LifecycleOwnerProvider
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout

/**
 * Interface of adjust offset content
 */
interface AdjustOffsetContent : LifecycleOwnerProvider {
    /**
     * Provide [RecyclerView] for updating adjust offset action
     */
    val adjustRecyclerView: RecyclerView

    /**
     * Provide [SwipeRefreshLayout] for updating adjust offset action
     * Optional: null is allowed
     * @see [updateAdjustOffset]
     */
    val adjustRefreshLayout: SwipeRefreshLayout?

    /**
     * Provide [ABUSwipeRefreshLayout] for updating adjust offset action
     * Optional: null is allowed
     */
    val adjustABURefreshLayout: ABUSwipeRefreshLayout?

    /**
     * Provide error empty view for updating adjust offset action
     * @see [updateAdjustOffset]
     */
    val adjustErrorEmptyView: View

    /**
     * Update view adjust offset by [adjustTopOffset] and [adjustBottomOffset]
     * @param adjustTopOffset top offset in pixel
     * @param adjustBottomOffset bottom offset in pixel
     * @param scaleRefreshLayout scale refresh layout or not
     */
    fun updateAdjustOffset(
        adjustTopOffset: Int,
        adjustBottomOffset: Int = DEFAULT_ADJUST_BOTTOM_OFFSET,
        scaleRefreshLayout: Boolean = false
    )

    companion object {
        // Read once from the application resources when the companion is first touched, so
        // CommonModule.application must be set before then; a later configuration change does not
        // refresh it.
        val DEFAULT_ADJUST_BOTTOM_OFFSET: Int =
            CommonModule.application.resources.getDimensionPixelOffset(R.dimen.common_bottom_navi_height)
    }
}
