/*
 * Renders reward coupon groups in a RecyclerView and passes the one OnCouponItemClickListener
 * given at construction to every coupon view holder. Each new holder gets the shared
 * configuration. Each bind supplies the position and item through setData before calling bind.
 * DiffCallback treats two coupon models as the same row only when they are equal.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.coupon.OnCouponItemClickListener
import com.yahoo.mobile.client.android.mcs.holder.reward.coupon.StoreFrontRewardCouponViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardCouponAdapter(
    private val listener: OnCouponItemClickListener
) : ListAdapter<StoreFrontRewardUiModel.Coupons, StoreFrontRewardCouponViewHolder>(
    DiffCallback()
), ConfigurableAdapter {
    /**
     * The getter runs on each access, so declaring it above delegate still reads a set delegate.
     */
    override val configuration: AdapterConfiguration get() = delegate.configuration

    private val delegate = DefaultConfigurableAdapter()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardCouponViewHolder = StoreFrontRewardCouponViewHolder(parent, listener).also {
        configuration.applyTo(it)
    }

    override fun onBindViewHolder(
        holder: StoreFrontRewardCouponViewHolder,
        position: Int
    ) {
        // If there is no item at this position, both setData and bind are skipped.
        val item = getItem(position) ?: return
        holder.setData(position, item)
        holder.bind(item)
    }

    class DiffCallback: DiffUtil.ItemCallback<StoreFrontRewardUiModel.Coupons>() {
        /**
         * Equality decides identity, so areContentsTheSame, which runs only after this returns
         * true, never finds a change. Edited coupons are removed and reinserted.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.Coupons,
            newItem: StoreFrontRewardUiModel.Coupons
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.Coupons,
            newItem: StoreFrontRewardUiModel.Coupons
        ): Boolean = oldItem == newItem
    }
}
