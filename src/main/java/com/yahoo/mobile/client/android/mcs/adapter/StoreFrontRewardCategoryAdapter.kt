/*
 * Shows reward category models in a RecyclerView, using one view holder type built from the
 * parent. The delegate's configuration is applied to each holder when it is created. Binding
 * passes the position and item through setData before calling bind, and list updates are diffed by
 * equality.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardCategoryViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardCategoryAdapter :
    ListAdapter<StoreFrontRewardUiModel.RewardCategory, StoreFrontRewardCategoryViewHolder>(DiffCallback()),
    ConfigurableAdapter {

    private val delegate = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration get() = delegate.configuration

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardCategoryViewHolder {
        return StoreFrontRewardCategoryViewHolder(parent).also { holder ->
            configuration.applyTo(holder)
        }
    }

    override fun onBindViewHolder(holder: StoreFrontRewardCategoryViewHolder, position: Int) {
        // If the position holds no item, the holder is not bound and keeps whatever it showed
        // before.
        val item = getItem(position) ?: return
        holder.setData(position, item)
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.RewardCategory>() {
        /**
         * DiffUtil asks areContentsTheSame only after this returns true, so that check always
         * returns true here. An edited category is therefore handled as a removal plus an
         * insertion, not as an in-place change.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.RewardCategory,
            newItem: StoreFrontRewardUiModel.RewardCategory
        ): Boolean = oldItem == newItem
        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.RewardCategory,
            newItem: StoreFrontRewardUiModel.RewardCategory
        ): Boolean = oldItem == newItem
    }
}
