/*
 * Shows a titled section that holds a two-column vertical grid of topic items. The nested
 * RecyclerView is configured once in init with a spacing decoration, a GridLayoutManager and an
 * adapter owned by this holder. It is also registered through config as a nested RecyclerView.
 * Each bind sets the title and submits the items.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardTopicItemsAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardTopicBinding
import com.yahoo.mobile.client.android.mcs.decorator.MCSGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardTopicViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.mcs_item_store_front_reward_topic, parent, false)
) {

    private val binding: McsItemStoreFrontRewardTopicBinding =
        McsItemStoreFrontRewardTopicBinding.bind(itemView)

    private val rewardTopicItemsAdapter = StoreFrontRewardTopicItemsAdapter()

    init {
        // The same count feeds both the decoration and the layout manager. If the two differed,
        // spacing would be computed for the wrong number of columns.
        val spanCount = 2
        with(binding.mcsRewardCampaignEventRv) {
            addItemDecoration(
                MCSGridSpacingItemDecoration(
                    spanCount = spanCount,
                    spacing = getDpInt(20),
                    includeEdge = true
                )
            )
            layoutManager = GridLayoutManager(context, spanCount)
            adapter = rewardTopicItemsAdapter
            config {
                // Inside with, this@with is the inner RecyclerView, not the holder, so the nested
                // list is the one registered here.
                nestedRecyclerViews = listOf(this@with)
            }
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.RewardTopicEvent) {
        binding.mcsRewardCampaignEventTextview.text = uiModel.title
        rewardTopicItemsAdapter.submitList(uiModel.items)
    }
}
