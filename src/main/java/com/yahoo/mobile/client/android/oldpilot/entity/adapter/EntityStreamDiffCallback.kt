package com.yahoo.mobile.client.android.oldpilot.entity.adapter

import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

class EntityStreamDiffCallback: DiffUtil.ItemCallback<StreamAdapterItem>() {
    override fun areItemsTheSame(oldItem: StreamAdapterItem, newItem: StreamAdapterItem): Boolean {
        // Only the new item's comparator decides identity; the old item's own comparator is not
        // consulted.
        return when (newItem) {
            is StreamAdapterItem.ItemComparator -> {
                newItem.areItemsTheSame(oldItem)
            }
            else -> {
                // By default, compare view type to make sure 2 items are the same 	(have same view)
                newItem.viewType == oldItem.viewType
            }
        }
    }

    // Only use compare method implemented by each instance, make content compare explicitly.
    override fun areContentsTheSame(oldItem: StreamAdapterItem, newItem: StreamAdapterItem): Boolean = oldItem.equals(newItem)
}
