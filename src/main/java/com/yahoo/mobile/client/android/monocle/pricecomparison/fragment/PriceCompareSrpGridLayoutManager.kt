/*
 * Grid layout manager for the price comparison result list. It records the header height as the
 * total height of the rows above the first partner item. After each layout pass that leaves the
 * list scrolled to its top, it notifies an optional listener.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.SrpGridLayoutManager
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCPartnerItemViewHolder

internal class PriceCompareSrpGridLayoutManager(
    context: Context,
    spanCount: Int,
) : SrpGridLayoutManager(context, spanCount) {
    private var listener: EventListener? = null

    /**
     * Runs once per non-null headerHeight. At the first partner item laid out, it sums the stored
     * heights of positions 0 until viewPosition, counting unmeasured rows as 0. For example, at
     * position 2 with heights 120 and none recorded, the sum is 120. Views without a configuration
     * tag, or with other holders, leave it null.
     */
    override fun calculateHeaderHeightIfRequired(viewPosition: Int, view: View) {
        (view.getTag(R.id.listing_configurationData) as? ViewHolderConfiguration)?.also { configurationData ->
            // Already calculated
            if (headerHeight != null) {
                return
            }

            when (configurationData.holder) {
                is MNCPartnerItemViewHolder -> {
                    headerHeight = (0 until viewPosition).sumOf { i ->
                        viewHeights[i] ?: 0
                    }
                    return
                }
            }
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val firstVisiblePosition = findFirstVisibleItemPosition()
        val lastVisiblePosition = findLastVisibleItemPosition()
        // This can fire on every layout pass while position 0 is the first visible item, not only
        // the first one.
        if (firstVisiblePosition == 0 && lastVisiblePosition >= 0) {
            listener?.onFirstPageLayoutCompleted()
        }
    }

    /**
     * Passing null stops the notifications.
     */
    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    interface EventListener {
        fun onFirstPageLayoutCompleted()
    }
}
