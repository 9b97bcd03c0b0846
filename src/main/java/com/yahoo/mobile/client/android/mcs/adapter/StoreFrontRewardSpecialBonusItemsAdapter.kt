/*
 * Binds StoreFrontRewardUiModel.SpecialBonusItem entries into
 * StoreFrontSpecialBonusItemsViewHolder rows, using ListAdapter diffing between submitted lists.
 * Holders are created with the adapter configuration applied. Each bind then calls setData with
 * the position and item, followed by bind. Row identity uses full equality, while the content
 * check compares only pid.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontSpecialBonusItemsViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

@StabilityInferred(parameters = 0)
class StoreFrontRewardSpecialBonusItemsAdapter :
    ListAdapter<StoreFrontRewardUiModel.SpecialBonusItem, StoreFrontSpecialBonusItemsViewHolder>(
        DiffCallback()
    ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {
    override fun onBindViewHolder(holder: StoreFrontSpecialBonusItemsViewHolder, position: Int) {
        // Returning on null leaves the recycled holder with its previous item's content.
        val item = getItem(position) ?: return
        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontSpecialBonusItemsViewHolder {
        val holder = StoreFrontSpecialBonusItemsViewHolder(parent)
        configuration.applyTo(holder)

        return holder
    }

    @StabilityInferred(parameters = 0)
    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.SpecialBonusItem>() {
        /**
         * Any field difference makes DiffUtil treat the pair as different rows, removing the old
         * one and inserting the new one.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.SpecialBonusItem,
            newItem: StoreFrontRewardUiModel.SpecialBonusItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.SpecialBonusItem,
            newItem: StoreFrontRewardUiModel.SpecialBonusItem
        ): Boolean {
            // DiffUtil calls this only for pairs that areItemsTheSame accepted; a false result
            // here rebinds the row in place instead of replacing it.
            return oldItem.pid == newItem.pid
        }
    }
}
