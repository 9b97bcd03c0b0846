/*
 * A row in an outer list that shows a horizontally scrolling list of coupon entries. The
 * constructor sets up the inner RecyclerView with a layout manager, the adapter, spacing, and a
 * scroll listener that tells the optional EventListener each time a swipe comes to rest. bindTo
 * shows the "more" link based on the items and hands them to the adapter. updateCouponStatus sends
 * acquire results to that same adapter.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.BizConnectCouponListAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverBizConnectCouponListBinding
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

class DiscoverBizConnectCouponViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_biz_connect_coupon_list)) {
    private val binding = TdsDiscoverBizConnectCouponListBinding.bind(itemView)

    /**
     * One adapter per holder, shared by bindTo and updateCouponStatus, so status updates apply to
     * whatever list was last submitted.
     */
    private val adapter = BizConnectCouponListAdapter(true)

    /**
     * The scroll callback reads this field only when scrolling stops. A listener set after
     * construction still receives later swipes, and while it is null those swipes are dropped.
     */
    private var listener: EventListener? = null

    init {
        // Horizontal and not reversed, so the first item sits at the start edge.
        val layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        binding.tdsRvDiscoverBizConnectCoupon.layoutManager = layoutManager
        binding.tdsRvDiscoverBizConnectCoupon.adapter = adapter
        binding.tdsRvDiscoverBizConnectCoupon.addItemDecoration(
            LinearItemDecoration(
                binding.tdsRvDiscoverBizConnectCoupon.context,
                R.dimen.tds_common_space_8,
                R.dimen.tds_message_carousel_start_end_margin_draft,
                LinearItemDecoration.MIDDLE,
                RecyclerView.HORIZONTAL
            )
        )
        binding.tdsRvDiscoverBizConnectCoupon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires once the list settles after a drag or fling, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener?.onSwipeEvent()
                }
            }
        })

        // Registers the "more" text as a clickable view and declares the inner list as nested with
        // the listing library.
        config {
            eventHub.setClickableViews(binding.tdsTvDiscoverBizConnectCouponMore)
            setNestedRecyclerViews(listOf(binding.tdsRvDiscoverBizConnectCoupon))
        }
    }

    fun bindTo(item: DiscoverItem.BizConnectCoupon) {
        binding.tdsTvDiscoverBizConnectCouponMore.visibility =
            if (item.items.any { it is DiscoverBizConnectCoupon.SeeMore }) {
                View.VISIBLE
            } else {
                View.GONE
            }
        adapter.submitList(item.items)
    }

    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    fun updateCouponStatus(acquireStatus: BizConnectCouponAcquireStatus?) {
        // A null status is ignored, so the coupons keep their current state.
        acquireStatus ?: return
        adapter.updateCouponStatus(acquireStatus)
    }

    interface EventListener {
        fun onSwipeEvent()
    }
}
