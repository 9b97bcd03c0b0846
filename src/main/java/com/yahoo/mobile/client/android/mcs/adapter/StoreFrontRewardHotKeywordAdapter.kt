/*
 * Binds hot keyword section models to their view holders. The adapter's shared configuration is
 * applied to each new holder, and on each bind the position and item are stored on the holder
 * before it draws the section.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

/**
 * Adapter of the hot keyword section.
 */
class StoreFrontRewardHotKeywordAdapter :
    ListAdapter<StoreFrontRewardUiModel.RewardHotKeyword, StoreFrontRewardHotKeywordViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardHotKeywordViewHolder, position: Int) {
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardHotKeywordViewHolder {
        val holder = StoreFrontRewardHotKeywordViewHolder(parent)
        // The configuration is applied once, at creation; a recycled holder keeps it across binds.
        configuration.applyTo(holder)
        return holder
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.RewardHotKeyword>() {
        /**
         * Identity here is full equality, so a section with any changed field is removed and
         * re-added rather than updated in place. areContentsTheSame sees only equal pairs and
         * returns true.
         */
        override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel.RewardHotKeyword, newItem: StoreFrontRewardUiModel.RewardHotKeyword): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: StoreFrontRewardUiModel.RewardHotKeyword, newItem: StoreFrontRewardUiModel.RewardHotKeyword): Boolean =
            oldItem == newItem
    }
}
