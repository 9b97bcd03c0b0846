/*
 * Renders a titled section that contains a nested, horizontally scrolling grid of bonus items.
 * Construction sets up the inner RecyclerView only once. It gets a GridLayoutManager with
 * SPAN_COUNT scrolling horizontally, an adapter owned by this holder, no item animator and a
 * spacing decoration, and is then listed under config's nestedRecyclerViews. Each bind only sets
 * the title and submits the model's items to that same adapter, so the layout setup is never
 * repeated when the holder is reused.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardSpecialBonusItemsAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardSpecialBonusBinding
import com.yahoo.mobile.client.android.mcs.decorator.GridSpacing
import com.yahoo.mobile.client.android.mcs.decorator.HorizontalGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardSpecialBonusViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.mcs_item_store_front_reward_special_bonus,
            parent,
            false
        )
    ) {
    companion object {
        /**
         * With HORIZONTAL orientation the span count is the number of rows, so items fill two rows
         * and scroll sideways. The same value goes to the decoration, so the spacing is worked out
         * for two rows as well.
         */
        private const val SPAN_COUNT = 2
    }

    private val binding: McsItemStoreFrontRewardSpecialBonusBinding =
        McsItemStoreFrontRewardSpecialBonusBinding.bind(itemView)
    private val innerItemAdapter: StoreFrontRewardSpecialBonusItemsAdapter =
        StoreFrontRewardSpecialBonusItemsAdapter()

    init {
        with(binding) {
            mcsRewardSpecialBonusRecyclerView.apply {
                layoutManager = GridLayoutManager(itemView.context, SPAN_COUNT).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                adapter = innerItemAdapter
                itemAnimator = null
                addItemDecoration(
                    HorizontalGridSpacingItemDecoration(
                        SPAN_COUNT,
                        GridSpacing.withSpacing(
                            getDpInt(8),
                            getDpInt(16)
                        ),
                        false
                    )
                )
            }
        }
        config {
            nestedRecyclerViews = listOf(binding.mcsRewardSpecialBonusRecyclerView)
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.SpecialBonus) {
        binding.mcsRewardSpecialBonusTextview.text = uiModel.title
        // The adapter lives as long as the holder, so each bind's list replaces whatever list a
        // previous bind left in it.
        innerItemAdapter.submitList(uiModel.items)
    }
}
