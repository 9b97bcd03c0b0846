/*
 * Lays out "you may like" product items from a submitted list. DIFFER tracks items by productId,
 * so edits to an existing product count as changes rather than moves. Every position reports a
 * single view type, which is the grid item layout id, and onCreateViewHolder ignores the type it
 * receives. Holders get the delegated configuration at creation, and each bind calls setData then
 * bind.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.holder.reward.RewardYouMayLikeItemsViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class StoreFrontRewardYouMayLikeItemsAdapter :
    ListAdapter<StoreFrontRewardUiModel.YouMayLikeItem, RewardYouMayLikeItemsViewHolder>(DIFFER),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: RewardYouMayLikeItemsViewHolder, position: Int) {
        // A null item leaves the holder as it was.
        getItem(position)?.let { item ->
            holder.setData(position, item)
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardYouMayLikeItemsViewHolder {
        return RewardYouMayLikeItemsViewHolder(parent).apply(configuration::applyTo)
    }

    override fun getItemViewType(position: Int): Int {
        // The layout resource id doubles as the view type. Because every position returns the same
        // value, all holders share one recycling pool.
        return R.layout.mcs_item_store_front_grid_item
    }

    companion object {
        private val DIFFER =
            object : DiffUtil.ItemCallback<StoreFrontRewardUiModel.YouMayLikeItem>() {
                override fun areItemsTheSame(
                    oldItem: StoreFrontRewardUiModel.YouMayLikeItem,
                    newItem: StoreFrontRewardUiModel.YouMayLikeItem
                ): Boolean {
                    // Example: a product whose price changes keeps its productId, so it is the
                    // same item with new contents and is rebound at its current position.
                    return oldItem.productId == newItem.productId
                }

                override fun areContentsTheSame(
                    oldItem: StoreFrontRewardUiModel.YouMayLikeItem,
                    newItem: StoreFrontRewardUiModel.YouMayLikeItem
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
