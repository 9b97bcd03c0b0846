/*
 * Lists popular chart entries through a diffing ListAdapter base, so callers submit whole lists
 * and the differ works out which rows changed. Each holder is built from the shared
 * AdapterConfiguration and is then given its position and item on every bind.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectChartViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

class BizConnectChartAdapter : ListAdapterBaseCompat<DiscoverPopularBizConnect.Item,
        BizConnectChartViewHolder>(differ), ConfigurableAdapter {

    companion object {
        /**
         * Shared by every instance of this adapter and holds no state.
         */
        private val differ =
            object : DiffUtil.ItemCallback<DiscoverPopularBizConnect.Item>() {
                override fun areItemsTheSame(
                    oldItem: DiscoverPopularBizConnect.Item,
                    newItem: DiscoverPopularBizConnect.Item
                ): Boolean {
                    // Identity needs both channel id and rank to match, so a channel that moves
                    // from rank 2 to rank 3 is treated as one item removed and another inserted,
                    // not as a moved item.
                    return oldItem.imChannelId == newItem.imChannelId &&
                        oldItem.rank == newItem.rank
                }

                override fun areContentsTheSame(
                    oldItem: DiscoverPopularBizConnect.Item,
                    newItem: DiscoverPopularBizConnect.Item
                ): Boolean {
                    // Content equality relies fully on Item.equals, so any field it compares
                    // triggers a rebind of that row.
                    return oldItem == newItem
                }
            }
    }

    private val configurableDelegate = DefaultConfigurableAdapter()

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    override fun onBindViewHolder(
        holder: BizConnectChartViewHolder,
        position: Int
    ) {
        // getItem reads from the list last committed by the differ, so position must be within the
        // current list.
        val item = getItem(position)
        // setData runs before bindTo, so the holder already has its position and item when bindTo
        // runs.
        holder.setData(position, item)
        holder.bindTo(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BizConnectChartViewHolder {
        return BizConnectChartViewHolder(parent).also {
            // Configuration is applied once at creation, not on each bind.
            configuration.applyTo(it)
        }
    }
}
