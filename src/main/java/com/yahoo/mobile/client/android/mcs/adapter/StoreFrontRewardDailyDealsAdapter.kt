/*
 * Binds daily deals models into a RecyclerView with a single view holder type. Holders are created
 * from the parent and get the delegate's configuration applied. On bind they receive the position
 * and item through setData, followed by bind.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardDailyDealsViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardDailyDealsAdapter : ListAdapter<StoreFrontRewardUiModel.DailyDeals, StoreFrontRewardDailyDealsViewHolder>(
    DiffCallback()
), ConfigurableAdapter {

    private val delegate = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration get() = delegate.configuration

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardDailyDealsViewHolder {
        return StoreFrontRewardDailyDealsViewHolder(parent).also { holder ->
            configuration.applyTo(holder)
        }
    }

    override fun onBindViewHolder(holder: StoreFrontRewardDailyDealsViewHolder, position: Int) {
        // A null item at this position skips both setData and bind, so the recycled holder keeps
        // its previous content.
        val item = getItem(position) ?: return
        holder.setData(position, item)
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.DailyDeals>() {
        /**
         * Identity is full equality, so any difference makes DiffUtil drop the old row and insert
         * the new one. areContentsTheSame then runs only for equal items and returns true.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.DailyDeals,
            newItem: StoreFrontRewardUiModel.DailyDeals
        ): Boolean = oldItem == newItem
        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.DailyDeals,
            newItem: StoreFrontRewardUiModel.DailyDeals
        ): Boolean = oldItem == newItem
    }
}
