/*
 * Shows a store-front reward row whose coupons scroll sideways in a nested grid. The constructor
 * inflates the row, wires an inner adapter, spacing and a grid layout. Data flows one way: bind
 * hands the coupon list to the inner adapter. Later, updateCouponStatus reaches into one inner
 * item to change its status in place.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward.coupon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardCouponsBinding
import com.yahoo.mobile.client.android.mcs.decorator.GridSpacing
import com.yahoo.mobile.client.android.mcs.decorator.HorizontalGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.ui.MCSCouponView
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardCouponViewHolder internal constructor(
    parent: ViewGroup,
    listener: OnCouponItemClickListener
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.mcs_item_store_front_reward_coupons, parent, false)
) {
    companion object {
        /**
         * In a horizontal grid this is the number of rows, not columns.
         */
        private const val COUPON_SPAN_COUNT = 2
    }

    private val binding = McsItemStoreFrontRewardCouponsBinding.bind(this.itemView)
    /**
     * A lambda is passed instead of a number, so the adapter reads this row's position when an
     * item is clicked rather than when the row is built.
     */
    private val adapter =
        StoreFrontRewardCouponItemAdapter({ absoluteAdapterPosition }, listener)

    init {
        binding.mcsRewardCouponRecyclerView.apply {
            addItemDecoration(
                HorizontalGridSpacingItemDecoration(
                    COUPON_SPAN_COUNT,
                    GridSpacing.withSpacing(getDpInt(8), getDpInt(16)),
                    false
                )
            )
            adapter = this@StoreFrontRewardCouponViewHolder.adapter
            // Items fill column by column: items 0 and 1 form the first column, items 2 and 3 the
            // second.
            layoutManager = GridLayoutManager(
                binding.root.context,
                COUPON_SPAN_COUNT,
                GridLayoutManager.HORIZONTAL,
                false
            )
        }
        eventHub {
            setClickableViews(binding.mcsRewardCouponTitleDetail)
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.Coupons) {
        // submitList replaces the whole inner list on each bind.
        adapter.submitList(uiModel.coupons)
    }

    fun updateCouponStatus(position: Int, status: MCSCouponView.Status) {
        // This returns null when that coupon is not laid out, and the update is then skipped.
        val holder = binding.mcsRewardCouponRecyclerView.findViewHolderForAdapterPosition(position)
        (holder as? StoreFrontRewardCouponItemViewHolder)?.updateStatus(status)
    }
}
