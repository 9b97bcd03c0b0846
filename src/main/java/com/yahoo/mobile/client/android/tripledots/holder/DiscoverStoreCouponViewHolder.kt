/*
 * Shows a store-coupon campaign as a horizontally scrolling nested list inside one row.
 * Construction sets up the inner RecyclerView's layout manager, one adapter, spacing decoration
 * and a scroll listener. bindTo then toggles the "more" control and submits the campaign's items
 * to that adapter. Swipe notifications go to whichever EventListener was last set. Clicks on the
 * more control are routed through the holder's configured event hub.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.DiscoverStoreCouponAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverStoreCouponListBinding
import com.yahoo.mobile.client.android.tripledots.ui.StoreCouponItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon

class DiscoverStoreCouponViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflateItemView(
            parent,
            R.layout.tds_discover_store_coupon_list
        )
    ) {
    /**
     * The horizontal layout manager is attached while the binding is created, before the init
     * block runs, using the parent's context.
     */
    private val binding = TdsDiscoverStoreCouponListBinding.bind(itemView).also {
        val context = parent.context
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        it.tdsDiscoverStoreCouponRecyclerview.layoutManager = layoutManager
    }
    private val adapter = DiscoverStoreCouponAdapter()
    private var listener: EventListener? = null

    fun bindTo(item: DiscoverItem.StoreCouponCampaign) {
        // The more control shows only when at least one SeeMore entry is present. For example,
        // three coupons plus a SeeMore show it, and three coupons alone hide it.
        binding.tdsDiscoverStoreCouponMore.visibility =
            if (item.items.any { it is DiscoverStoreCoupon.SeeMore }) View.VISIBLE else View.GONE
        adapter.submitList(item.items)
    }

    init {
        binding.tdsDiscoverStoreCouponRecyclerview.adapter = adapter
        binding.tdsDiscoverStoreCouponRecyclerview.addItemDecoration(
            StoreCouponItemDecoration(
                binding.tdsDiscoverStoreCouponRecyclerview.context,
                R.dimen.tds_common_space_20,
                R.dimen.tds_common_space_8
            )
        )
        binding.tdsDiscoverStoreCouponRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reporting only on the return to idle gives one event each time the list comes to
                // rest. Events are dropped while no listener is set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener?.onSwipeEvent()
                }
            }
        })

        config {
            eventHub.setClickableViews(binding.tdsDiscoverStoreCouponMore)
            // The inner list is declared as nested to the listing configuration, alongside making
            // the more control clickable through the event hub.
            nestedRecyclerViews = listOf(binding.tdsDiscoverStoreCouponRecyclerview)
        }
    }

    /**
     * Passing null stops swipe notifications.
     */
    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    interface EventListener {
        fun onSwipeEvent()
    }
}
