/*
 * Renders StoreFrontRewardUiModel.RewardTopicEvent items through StoreFrontRewardTopicViewHolder
 * rows, with ListAdapter computing the changes between successive submitted lists. Creation
 * applies the configuration to each new holder. Binding passes each position's item through
 * setData and then bind. Equality decides both row identity and content.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardTopicViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

@StabilityInferred(parameters = 0)
class StoreFrontRewardTopicAdapter :
    ListAdapter<StoreFrontRewardUiModel.RewardTopicEvent, StoreFrontRewardTopicViewHolder>(
        DiffCallback()
    ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardTopicViewHolder, position: Int) {
        // Returning on null keeps the holder's prior content.
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardTopicViewHolder {
        val holder =  StoreFrontRewardTopicViewHolder(parent)

        // Runs once per created holder, before its first bind.
        configuration.applyTo(holder)

        return holder
    }

    @StabilityInferred(parameters = 0)
    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.RewardTopicEvent>() {
        /**
         * Example: old [E1, E2] and new [E2, E1] with unchanged values. Both pairs match here by
         * equality, so DiffUtil reports a move and does not rebind either row for a content
         * change.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.RewardTopicEvent,
            newItem: StoreFrontRewardUiModel.RewardTopicEvent
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.RewardTopicEvent,
            newItem: StoreFrontRewardUiModel.RewardTopicEvent
        ): Boolean {
            return oldItem == newItem
        }
    }
}
