/*
 * Shows StoreFrontRewardUiModel.RewardTopicItem entries in RewardTopicItemsViewHolder rows, all
 * under a single view type. Holders are configured when created and bound through setData and then
 * bind. A shared differ in the companion object matches rows by productId and then compares whole
 * items.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.holder.reward.RewardTopicItemsViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

@StabilityInferred(parameters = 0)
class StoreFrontRewardTopicItemsAdapter :
    ListAdapter<StoreFrontRewardUiModel.RewardTopicItem, RewardTopicItemsViewHolder>(differ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: RewardTopicItemsViewHolder, position: Int) {
        // If getItem yields null, let skips both calls and the holder is left unchanged.
        getItem(position)?.let { item ->
            holder.setData(position, item)
            holder.bind(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardTopicItemsViewHolder {
        val holder = RewardTopicItemsViewHolder(parent)

        configuration.applyTo(holder)

        return holder
    }

    /**
     * Every position returns the same layout resource id, so all rows share one view type and one
     * recycled pool; onCreateViewHolder does not read viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return  R.layout.mcs_item_store_front_grid_item
    }

    companion object {
        /**
         * Held in the companion object, so all instances of this adapter share one callback, which
         * keeps no state.
         */
        private val differ = object : DiffUtil.ItemCallback<StoreFrontRewardUiModel.RewardTopicItem>() {
            // Example: an item with the same productId but a changed field passes here and fails
            // areContentsTheSame below, so it is rebound in place rather than removed and
            // reinserted.
            override fun areItemsTheSame(
                oldItem: StoreFrontRewardUiModel.RewardTopicItem,
                newItem: StoreFrontRewardUiModel.RewardTopicItem,
            ): Boolean = oldItem.productId == newItem.productId


            override fun areContentsTheSame(
                oldItem: StoreFrontRewardUiModel.RewardTopicItem,
                newItem: StoreFrontRewardUiModel.RewardTopicItem,
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
