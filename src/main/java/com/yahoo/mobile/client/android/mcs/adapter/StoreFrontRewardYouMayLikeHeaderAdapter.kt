/*
 * Shows "you may like" header models from a plain list submitted to this ListAdapter. DIFFER
 * compares each submitted list with the previous one. Each new holder gets the delegated
 * configuration applied at creation, and each bind calls setData and then bind with the same item.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardYouMayLikeHeaderViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class StoreFrontRewardYouMayLikeHeaderAdapter :
    ListAdapter<StoreFrontRewardUiModel.YouMayLikeHeader, StoreFrontRewardYouMayLikeHeaderViewHolder>(DIFFER),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardYouMayLikeHeaderViewHolder, position: Int) {
        // The !! makes a null at this position throw a NullPointerException instead of skipping
        // the bind.
        getItem(position)!!.let { item ->
            holder.setData(position, item)
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardYouMayLikeHeaderViewHolder {
        return StoreFrontRewardYouMayLikeHeaderViewHolder(parent).apply(configuration::applyTo)
    }

    companion object {
        private val DIFFER = object : DiffUtil.ItemCallback<StoreFrontRewardUiModel.YouMayLikeHeader> () {
            override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel.YouMayLikeHeader, newItem: StoreFrontRewardUiModel.YouMayLikeHeader): Boolean {
                // Identity uses full equality, so any field change makes DiffUtil treat the header
                // as one removal plus one insertion. areContentsTheSame is therefore only reached
                // for items that are already equal, and it returns true.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: StoreFrontRewardUiModel.YouMayLikeHeader,
                newItem: StoreFrontRewardUiModel.YouMayLikeHeader
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
