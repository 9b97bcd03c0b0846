/*
 * Inflates a banner row for a RecyclerView and shows it only when the bound model carries a
 * non-empty image URL. The holder inflates its layout from the parent, wraps it in a view binding,
 * and passes the banner image to setClickableViews inside eventHub once, at construction. After
 * that, bind runs on every reuse and decides visibility again each time.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardMcsTargetingBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class StoreFrontRewardMcsTargetingViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.mcs_item_store_front_reward_mcs_targeting, parent, false)
) {
    private val binding: McsItemStoreFrontRewardMcsTargetingBinding =
        McsItemStoreFrontRewardMcsTargetingBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(
                binding.mcsCellSpecialRewardImage
            )
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.MCSTargetingBanner) {
        val imageUrl = uiModel.imageUrl
        // Hide the whole banner when there is no image to show
        if (imageUrl.isEmpty()) {
            binding.mcsTargetingRootView.isVisible = false
            binding.mcsCellSpecialRewardImage.isVisible = false
        } else {
            // Both views are made visible again here because a recycled holder may still be hidden
            // from an earlier model that had an empty URL.
            binding.mcsTargetingRootView.isVisible = true
            binding.mcsCellSpecialRewardImage.isVisible = true
            binding.mcsCellSpecialRewardImage.loadImage(uiModel.imageUrl)
        }
    }
}
