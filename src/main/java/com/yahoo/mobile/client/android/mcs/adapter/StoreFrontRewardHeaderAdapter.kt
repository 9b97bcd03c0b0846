/*
 * Binds reward header models to their view holders. The adapter's shared configuration is applied
 * to each new holder, and on each bind the position and item are stored on the holder before it
 * draws the header.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHeaderViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

/**
 * Adapter of the reward header row.
 */
class StoreFrontRewardHeaderAdapter :
    ListAdapter<StoreFrontRewardUiModel.Header, StoreFrontRewardHeaderViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardHeaderViewHolder, position: Int) {
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardHeaderViewHolder {
        val holder = StoreFrontRewardHeaderViewHolder(parent)
        // The configuration is applied once per new holder; a recycled holder keeps it for later
        // binds.
        configuration.applyTo(holder)
        return holder
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.Header>() {
        /**
         * Same item only when fully equal, so a header with changed text is removed and inserted
         * again rather than rebound. areContentsTheSame then sees only equal pairs and returns
         * true.
         */
        override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel.Header, newItem: StoreFrontRewardUiModel.Header): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: StoreFrontRewardUiModel.Header, newItem: StoreFrontRewardUiModel.Header): Boolean =
            oldItem == newItem
    }
}
