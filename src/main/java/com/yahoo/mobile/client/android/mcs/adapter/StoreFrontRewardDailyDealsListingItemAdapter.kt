/*
 * Lists daily deals items along with a watch-more cell, choosing the holder type for each row from
 * its item. getItemViewType returns a layout resource id as the view type, and onCreateViewHolder
 * maps that id back to a holder class, so both must use the same ids. Both holder types get the
 * configuration when created. setData runs for every row, and bind runs only for listing rows.
 * Diffing uses equality.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardDailyDealsListingItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardWatchMoreItemViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.DailyDealsItemUiModel

class StoreFrontRewardDailyDealsListingItemAdapter : ListAdapter<DailyDealsItemUiModel, RecyclerView.ViewHolder>(
    DiffCallback()
), ConfigurableAdapter {

    private val delegate = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration get() = delegate.configuration

    /**
     * An item equal to DailyDealsItemUiModel.WatchMore maps to the watch-more layout id, and every
     * other item maps to the listing item layout id.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item == DailyDealsItemUiModel.WatchMore) {
            R.layout.mcs_item_store_front_reward_watch_more
        } else {
            R.layout.mcs_item_store_front_reward_daily_deals_listing_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the watch-more layout, including unknown ones, produces a
        // listing item holder.
        val viewHolder = if (viewType == R.layout.mcs_item_store_front_reward_watch_more) {
            StoreFrontRewardWatchMoreItemViewHolder(parent)
        } else {
             StoreFrontRewardDailyDealsListingItemViewHolder(parent)
        }
        return viewHolder.also {
            configuration.applyTo(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setData(position, item)
        // Only listing item holders get bind. A watch-more holder receives setData with its
        // position and item, and nothing else.
        if (holder is StoreFrontRewardDailyDealsListingItemViewHolder) {
            holder.bind(item)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<DailyDealsItemUiModel>() {
        /**
         * Because identity is full equality, the WatchMore entry matches itself across lists, and
         * any changed deal item counts as a new row.
         */
        override fun areItemsTheSame(
            oldItem: DailyDealsItemUiModel,
            newItem: DailyDealsItemUiModel
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: DailyDealsItemUiModel,
            newItem: DailyDealsItemUiModel
        ): Boolean {
            return oldItem == newItem
        }
    }
}
