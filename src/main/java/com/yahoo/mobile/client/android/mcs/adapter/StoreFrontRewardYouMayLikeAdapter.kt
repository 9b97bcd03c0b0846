/*
 * Shows paged "you may like" reward entries in a RecyclerView. The paging library supplies the
 * items, and DIFFER matches old and new entries. Each holder gets the delegated configuration
 * applied once, when it is created. Each bind passes the item first to setData and then to the
 * holder's bind.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardYouMayLikeViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class StoreFrontRewardYouMayLikeAdapter :
    PagingDataAdapter<StoreFrontRewardUiModel.YouMayLike, StoreFrontRewardYouMayLikeViewHolder>(DIFFER), ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardYouMayLikeViewHolder, position: Int) {
        // A paging placeholder slot returns null here. That position is left unbound, so the
        // recycled holder keeps whatever it showed before.
        getItem(position)?.let { item ->
            holder.setData(position, item)
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardYouMayLikeViewHolder {
        return StoreFrontRewardYouMayLikeViewHolder(parent).apply(configuration::applyTo)
    }

    companion object {
        private val DIFFER = object : DiffUtil.ItemCallback<StoreFrontRewardUiModel.YouMayLike> () {
            override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel.YouMayLike, newItem: StoreFrontRewardUiModel.YouMayLike): Boolean {
                // Entries with the same requestId count as one item, so an edited entry is redrawn
                // in place instead of being removed and reinserted.
                return oldItem.requestId == newItem.requestId
            }

            override fun areContentsTheSame(
                oldItem: StoreFrontRewardUiModel.YouMayLike,
                newItem: StoreFrontRewardUiModel.YouMayLike
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
