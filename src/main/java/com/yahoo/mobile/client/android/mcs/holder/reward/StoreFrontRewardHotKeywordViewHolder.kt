/*
 * Binds the hot-keyword section of the reward store front: a title, a search title that styles the
 * reward percentage, and a nested horizontal grid of keyword cells fed by a per-holder item
 * adapter. The inner RecyclerView is set up once in init with its layout manager, adapter and
 * spacing decoration, and is listed in config as a nested RecyclerView. The search background is
 * passed to setClickableViews. bind then shows or hides the section and submits the keyword list.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardHotKeywordItemAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardHotKeywordBinding
import com.yahoo.mobile.client.android.mcs.decorator.GridSpacing
import com.yahoo.mobile.client.android.mcs.decorator.HorizontalGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.applyMultipleSpan

class StoreFrontRewardHotKeywordViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_reward_hot_keyword, parent, false)
) {
    private val binding = McsItemStoreFrontRewardHotKeywordBinding.bind(itemView)

    companion object {
        // In a horizontal GridLayoutManager this is the number of rows, and items fill column by
        // column: items 0 to 2 form the first column and items 3 to 5 the second.
        const val SPAN_COUNT = 3
    }

    /**
     * There is one adapter per holder, attached once in init; bind only replaces its list.
     */
    private val hotKeywordItemAdapter = StoreFrontRewardHotKeywordItemAdapter()

    init {
        config {
            nestedRecyclerViews = listOf(binding.mcsRewardHotKeywordRecyclerview)
        }
        eventHub {
            setClickableViews(binding.mcsRewardSearchBackground)
        }

        val recyclerView = binding.mcsRewardHotKeywordRecyclerview
        with(recyclerView) {
            layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = hotKeywordItemAdapter
            // Horizontal spacing is 0dp and vertical spacing 16dp, converted with getDpInt.
            // spanCount gets the same SPAN_COUNT as the layout manager so both work with the same
            // number of rows.
            addItemDecoration(
                HorizontalGridSpacingItemDecoration(
                    spanCount = SPAN_COUNT,
                    spacing = GridSpacing.withSpacing(horizontalSpacing = 0.getDpInt(), verticalSpacing = 16.getDpInt()),
                    includeLeftAndRightEdge = false,
                )
            )
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.RewardHotKeyword) {

        // An empty list collapses both the root view and the group. The non-empty branch sets
        // them visible again, so a recycled holder shows the section once more.
        if (uiModel.keywords.isEmpty()) {
            binding.mcsRewardHotKeywordRootView.isGone = true
            binding.mcsRewardHotKeywordGroup.isGone = true
        } else {
            binding.mcsRewardHotKeywordRootView.isGone = false
            binding.mcsRewardHotKeywordGroup.isGone = false
            binding.mcsRewardHotKeywordTitle.text = uiModel.title
            // The percentage is formatted into the string resource. The same percentage text is
            // then passed to applyMultipleSpan with an mcs_solo_cup color span and a bold span,
            // and the result replaces the plain title.
            val rewardSearchTitle = string(R.string.mcs_reward_search_title, uiModel.rewardPercentage)
            val customSpan = rewardSearchTitle.applyMultipleSpan(
                uiModel.rewardPercentage,
                arrayOf<CharacterStyle>(ForegroundColorSpan(color(R.color.mcs_solo_cup)),
                StyleSpan(Typeface.BOLD))
            )
            binding.mcsRewardSearchTitle.text = customSpan

            // The list is submitted only when it is non-empty; an empty model leaves the adapter's
            // previous list in place behind the hidden views.
            hotKeywordItemAdapter.submitList(uiModel.keywords)
        }
    }
}
