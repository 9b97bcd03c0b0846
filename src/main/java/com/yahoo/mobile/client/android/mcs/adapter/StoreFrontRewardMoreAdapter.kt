/*
 * Supplies RecyclerView rows for a list of StoreFrontRewardUiModel.More items and diffs each
 * submitted list against the previous one. Each holder is built in onCreateViewHolder, where the
 * adapter's configuration is applied to it. Every bind, including binds of recycled holders, calls
 * setData with the position and item and then bind. Rows are matched by full equality, so an item
 * with any changed field is removed and reinserted rather than updated in place.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardMoreViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

@StabilityInferred(parameters = 0)
class StoreFrontRewardMoreAdapter :
    ListAdapter<StoreFrontRewardUiModel.More, StoreFrontRewardMoreViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardMoreViewHolder, position: Int) {
        // A null item skips both calls, leaving the holder showing whatever it last bound.
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardMoreViewHolder {
        val holder = StoreFrontRewardMoreViewHolder(parent)

        // Applied at creation rather than in onBindViewHolder, so it runs once per holder instead
        // of on every rebind.
        configuration.applyTo(holder)

        return holder
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.More>() {
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.More,
            newItem: StoreFrontRewardUiModel.More
        ): Boolean {
            // Equality check: an equal copy in a new list counts as the same item, so DiffUtil
            // keeps the row in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.More,
            newItem: StoreFrontRewardUiModel.More
        ): Boolean {
            // Reached only when both sides are equal.
            return oldItem == newItem
        }
    }
}
