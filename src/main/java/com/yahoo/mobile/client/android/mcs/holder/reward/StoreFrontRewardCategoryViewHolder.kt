/*
 * Shows a titled, horizontally scrolling strip of reward category tiles inside a parent listing
 * row. The nested RecyclerView is set up once in init, with one adapter kept for the holder's
 * lifetime. bind then only toggles visibility, sets the title and submits the new category list to
 * that adapter.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardCategoryItemAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardCategoryBinding
import com.yahoo.mobile.client.android.mcs.decorator.GridSpacing
import com.yahoo.mobile.client.android.mcs.decorator.HorizontalGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardCategoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_reward_category, parent, false)
) {

    private val binding = McsItemStoreFrontRewardCategoryBinding.bind(itemView)
    private val categoryItemAdapter = StoreFrontRewardCategoryItemAdapter()

    /**
     * Registers the watch-more view as clickable and lists the inner RecyclerView as nested in the
     * listing config.
     */
    init {
        config {
            eventHub.setClickableViews(binding.mcsRewardCategoryWatchMore)
            nestedRecyclerViews = listOf(binding.mcsRewardCategoryRecyclerview)
        }
        binding.mcsRewardCategoryRecyclerview.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryItemAdapter
            // One span, 0 dp spacing and no outer edges add no gaps between tiles; this spacing
            // value is where gaps would be set.
            addItemDecoration(
                HorizontalGridSpacingItemDecoration(
                    spanCount = 1,
                    spacing = GridSpacing.withSpacing(spacing = getDpInt(0)),
                    includeLeftAndRightEdge = false,
                )
            )
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.RewardCategory) {
        // An empty category list hides the whole row and skips the adapter, so the strip keeps its
        // earlier items while hidden. The next non-empty bind shows it again.
        if (uiModel.category.isEmpty()) {
            binding.root.isVisible = false
            return
        }

        binding.root.isVisible = true
        binding.mcsRewardCategoryTitle.setText(uiModel.title)
        categoryItemAdapter.submitList(uiModel.category)
    }

}
