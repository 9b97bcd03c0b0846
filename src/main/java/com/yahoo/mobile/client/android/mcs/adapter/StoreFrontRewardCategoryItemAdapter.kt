/*
 * Lays out reward category items as cells that are each a quarter of the RecyclerView's measured
 * width when the holder is created. The view is inflated here, not by the holder, so its layout
 * params can be changed before the holder wraps it. Configuration is applied at creation, binding
 * calls setData and then bind, and diffing compares items by equality.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardCategoryItemViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardCategoryItemAdapter : ListAdapter<StoreFrontRewardUiModel.RewardCategoryItem, StoreFrontRewardCategoryItemViewHolder>(
    DiffCallback()
), ConfigurableAdapter {

    private val delegate = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration get() = delegate.configuration

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardCategoryItemViewHolder {
        // Inflating against parent without attaching gives the view layout params of the parent's
        // type, which the width change below edits.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_reward_category_item, parent, false)
        // This uses integer division. A 1080 px parent gives 270 px per cell, and a 1081 px parent
        // also gives 270 with 1 px left over. An unmeasured parent (0) gives width 0. Recycled
        // holders keep the width computed when they were built.
        val desiredWidth = parent.measuredWidth / 4
        itemView.layoutParams = itemView.layoutParams.apply {
            width = desiredWidth
        }
        return StoreFrontRewardCategoryItemViewHolder(itemView).also { holder ->
            configuration.applyTo(holder)
        }
    }

    override fun onBindViewHolder(holder: StoreFrontRewardCategoryItemViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setData(position, item)
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.RewardCategoryItem>() {
        /**
         * Identity is full equality, so the content check is reached only for equal items and
         * never finds a change.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.RewardCategoryItem,
            newItem: StoreFrontRewardUiModel.RewardCategoryItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.RewardCategoryItem,
            newItem: StoreFrontRewardUiModel.RewardCategoryItem
        ): Boolean {
            return oldItem == newItem
        }
    }
}
