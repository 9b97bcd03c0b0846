/*
 * Feeds coupon items into coupon cell holders for a nested coupon list. Each created holder
 * receives the shared click listener and the callback that finds its row's position in the outer
 * list, then gets the adapter's configuration applied. Each bind records the position and item
 * through setData before the holder renders the coupon.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward.coupon

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem

internal class StoreFrontRewardCouponItemAdapter(
    private val findRootAdapterPositionAction: () -> Int,
    private val listener: OnCouponItemClickListener
) : ListAdapter<AcquireCouponItem, StoreFrontRewardCouponItemViewHolder>(
    DiffCallback()
), ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardCouponItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardCouponItemViewHolder {
        return StoreFrontRewardCouponItemViewHolder(
            parent = parent,
            listener = listener,
            findRootAdapterPositionAction = findRootAdapterPositionAction
        ).apply {
            configuration.applyTo(this)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<AcquireCouponItem>() {
        override fun areItemsTheSame(oldItem: AcquireCouponItem, newItem: AcquireCouponItem): Boolean {
            // Items match by equality, so an equal but new instance is kept in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: AcquireCouponItem, newItem: AcquireCouponItem): Boolean {
            // Contents use the same equality as identity. A coupon whose state changes, for
            // example isUsed going from false to true, no longer matches its old entry, so the
            // diff treats it as a removal plus an insertion rather than a change.
            return oldItem == newItem
        }
    }
}
