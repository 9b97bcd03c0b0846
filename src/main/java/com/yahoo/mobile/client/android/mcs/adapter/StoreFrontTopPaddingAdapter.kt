/*
 * Adds a top padding row to the store front list. The list is typed to the general
 * StoreFrontRewardUiModel, but only TopPadding entries are bound, and holders are created without
 * any extra configuration.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.mcs.holder.StoreFrontTopPaddingViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class StoreFrontTopPaddingAdapter  : ListAdapter<StoreFrontRewardUiModel, StoreFrontTopPaddingViewHolder>(DiffCallback()) {

    override fun onBindViewHolder(holder: StoreFrontTopPaddingViewHolder, position: Int) {
        (getItem(position) as? StoreFrontRewardUiModel.TopPadding)?.apply {
            holder.bind(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontTopPaddingViewHolder {
        return StoreFrontTopPaddingViewHolder(parent)
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel>() {
        override fun areContentsTheSame(oldItem: StoreFrontRewardUiModel, newItem: StoreFrontRewardUiModel): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel, newItem: StoreFrontRewardUiModel): Boolean {
            // Like areContentsTheSame, this compares by equality, so a changed padding model is
            // replaced rather than updated in place.
            return oldItem == newItem
        }
    }
}
