/*
 * Binds flash sale product models to their view holders. The adapter's shared configuration is
 * applied to each new holder, and on each bind the position and item are stored on the holder
 * before it draws the item.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardFlashSaleItemViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.FlashSaleItemUIModel

/**
 * Adapter of the products of a flash sale.
 */
class StoreFrontRewardFlashSaleItemAdapter :
    ListAdapter<FlashSaleItemUIModel, StoreFrontRewardFlashSaleItemViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardFlashSaleItemViewHolder, position: Int) {
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardFlashSaleItemViewHolder {
        val holder = StoreFrontRewardFlashSaleItemViewHolder(parent)
        // The configuration is applied once, when the holder is made; a recycled holder keeps it
        // across binds.
        configuration.applyTo(holder)
        return holder
    }

    class DiffCallback : DiffUtil.ItemCallback<FlashSaleItemUIModel>() {
        /**
         * Identity is full equality, so any changed field makes DiffUtil remove the old row and
         * insert a new one rather than rebind it. areContentsTheSame is reached only for equal
         * items and is then true.
         */
        override fun areItemsTheSame(oldItem: FlashSaleItemUIModel, newItem: FlashSaleItemUIModel): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: FlashSaleItemUIModel, newItem: FlashSaleItemUIModel): Boolean =
            oldItem == newItem
    }
}
