/*
 * Adapts a list of StoreFrontRewardUiModel.TimeLimitedCampaign entries for a RecyclerView,
 * creating one StoreFrontRewardTimeLimitedCampaignViewHolder per row it needs. Configuration is
 * applied once, at holder creation. Binding then passes the position and item through setData and
 * bind, in that order. Updates go through ListAdapter, whose diff treats two campaigns as the same
 * row only when they are equal.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardTimeLimitedCampaignViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

@StabilityInferred(parameters = 0)
class StoreFrontRewardTimeLimitedCampaignAdapter :
    ListAdapter<StoreFrontRewardUiModel.TimeLimitedCampaign, StoreFrontRewardTimeLimitedCampaignViewHolder>(
        DiffCallback()
    ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(
        holder: StoreFrontRewardTimeLimitedCampaignViewHolder,
        position: Int
    ) {
        // getItem reads the list ListAdapter currently holds; a null result ends the bind without
        // touching the holder.
        val item = getItem(position) ?: return

        holder.setData(position, item)

        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardTimeLimitedCampaignViewHolder {
        val holder =
            StoreFrontRewardTimeLimitedCampaignViewHolder(parent)

        // Runs once per holder; rebinding a recycled holder to another position does not apply it
        // again.
        configuration.applyTo(holder)

        return holder
    }

    @StabilityInferred(parameters = 0)
    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.TimeLimitedCampaign>() {
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.TimeLimitedCampaign,
            newItem: StoreFrontRewardUiModel.TimeLimitedCampaign
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * Reached only for pairs already equal under areItemsTheSame, so with a consistent equals
         * it returns true and no row is rebound for a content change.
         */
        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.TimeLimitedCampaign,
            newItem: StoreFrontRewardUiModel.TimeLimitedCampaign
        ): Boolean {
            return oldItem == newItem
        }
    }
}
