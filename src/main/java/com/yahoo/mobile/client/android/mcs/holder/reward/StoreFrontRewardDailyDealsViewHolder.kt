/*
 * Shows a daily deals card: a background colour and title set on each bind, and a horizontal inner
 * list of deal items. The inner list is set up once when the holder is built. The public
 * constructor inflates the binding without attaching it to the parent. Setup registers the detail
 * view and inner list with the listing config, then adds the layout manager, the spacing
 * decoration and the adapter. After that, bind only restyles the card and hands the adapter a new
 * list.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardDailyDealsListingItemAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardDailyDealsBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils

class StoreFrontRewardDailyDealsViewHolder private constructor(
    private val binding: McsItemStoreFrontRewardDailyDealsBinding
    ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * One adapter lives as long as the holder, so each rebind replaces its list instead of
     * building a new adapter.
     */
    private val adapter: StoreFrontRewardDailyDealsListingItemAdapter = StoreFrontRewardDailyDealsListingItemAdapter()

    init {
        // Marks the detail view as the card's clickable view and lists the inner RecyclerView as
        // nested, both through the listing config.
        config {
            eventHub.setClickableViews(binding.mcsRewardDailyDealsDetail)
            nestedRecyclerViews = listOf(binding.mcsRewardDailyDealsRecyclerview)
        }
        binding.mcsRewardDailyDealsRecyclerview.apply {
            // Tells RecyclerView that adapter content changes do not alter the list's own size.
            setHasFixedSize(true)
            addItemDecoration(DailyDealsItemDecoration())
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The qualified this is required because inside apply a bare adapter would name the
            // RecyclerView's own adapter property.
            adapter = this@StoreFrontRewardDailyDealsViewHolder.adapter
        }
    }

    constructor(parent: ViewGroup): this(
        McsItemStoreFrontRewardDailyDealsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bind(uiModel: StoreFrontRewardUiModel.DailyDeals) {
        binding.mcsPropositionView.setBackgroundColor(with(MCSColorUtils) { uiModel.backgroundColor.toShapeColor(binding.root.context) })
        binding.mcsRewardDailyDealsTitle.text = string(R.string.mcs_reward_daily_deals)
        adapter.submitList(uiModel.data)
    }

    /**
     * Puts a 12dp gap before each item except the first. For positions 0, 1 and 2 the left offsets
     * are 0, 12dp and 12dp. A view without a position reports -1 and gets no offset.
     */
    class DailyDealsItemDecoration(): RecyclerView.ItemDecoration() {

        /**
         * Converted from dp once, when the decoration is created.
         */
        private val space: Int = getDpInt(12)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.getChildAdapterPosition(view).also {
                if (it > 0) {
                    outRect.left = space
                }
            }
        }
    }
}
