/*
 * Hosts a nested two-column grid of suggested reward items inside one row of the outer list. The
 * init block wires the layout manager, spacing decoration and adapter once per holder, then
 * registers the inner list with the listing config as a nested RecyclerView. bind only forwards a
 * non-empty item list to the inner adapter.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardYouMayLikeItemsAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardYouMayLikeBinding
import com.yahoo.mobile.client.android.mcs.decorator.MCSGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class StoreFrontRewardYouMayLikeViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_reward_you_may_like,
        parent,
        false
    )
) {

    private val binding = McsItemStoreFrontRewardYouMayLikeBinding.bind(itemView)

    private val rewardYouMayLikeItemsAdapter = StoreFrontRewardYouMayLikeItemsAdapter()

    init {
        binding.root.apply {
            layoutManager = GridLayoutManager(
                context,
                2
            )
            addItemDecoration(
                MCSGridSpacingItemDecoration(
                    2,
                    getDpInt(20),
                    true
                )
            )
            adapter = rewardYouMayLikeItemsAdapter
            // With no item animator, submitted changes are redrawn in place without fade or move
            // animations.
            itemAnimator = null
        }
        config {
            nestedRecyclerViews = listOf(binding.root)
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.YouMayLike) {
        if (uiModel.items.isNotEmpty()) {
            rewardYouMayLikeItemsAdapter.submitList(uiModel.items)
        }
    }
}
