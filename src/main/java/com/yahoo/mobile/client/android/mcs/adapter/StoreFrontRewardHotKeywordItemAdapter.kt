/*
 * Binds single keyword models to holders built from the hot keyword item layout. The adapter's
 * shared configuration is applied to each new holder, and on each bind the position and item are
 * stored on the holder before it draws the keyword.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import android.view.LayoutInflater
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordItemViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

/**
 * Adapter of the keywords inside the hot keyword section.
 */
class StoreFrontRewardHotKeywordItemAdapter :
    ListAdapter<StoreFrontRewardUiModel.RewardHotKeywordItem, StoreFrontRewardHotKeywordItemViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardHotKeywordItemViewHolder, position: Int) {
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardHotKeywordItemViewHolder {
        // The parent is passed so the layout's params resolve against it. attachToRoot is false
        // because RecyclerView attaches the item view itself, and attaching it here would throw.
        val holder = StoreFrontRewardHotKeywordItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_reward_hot_keyword_item, parent, false)
        )
        // The configuration is applied once per new holder; a recycled holder keeps it.
        configuration.applyTo(holder)
        return holder
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.RewardHotKeywordItem>() {
        /**
         * A keyword is the same item only when fully equal, so a changed keyword is removed and
         * inserted anew rather than rebound. areContentsTheSame then always returns true.
         */
        override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel.RewardHotKeywordItem, newItem: StoreFrontRewardUiModel.RewardHotKeywordItem): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: StoreFrontRewardUiModel.RewardHotKeywordItem, newItem: StoreFrontRewardUiModel.RewardHotKeywordItem): Boolean =
            oldItem == newItem
    }
}
