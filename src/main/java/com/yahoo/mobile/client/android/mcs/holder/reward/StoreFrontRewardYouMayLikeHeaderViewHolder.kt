/*
 * Binds the header row above the suggested rewards grid, showing a point percentage with a point
 * icon only when the model carries one. Visibility of the percentage and its exception view is set
 * in both branches, so a recycled holder never keeps a previous row's state.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardYouMayLikeHeaderBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.PointIconUtils

internal class StoreFrontRewardYouMayLikeHeaderViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_reward_you_may_like_header,
        parent,
        false
    )
) {

    private val binding = McsItemStoreFrontRewardYouMayLikeHeaderBinding.bind(itemView)

    fun bind(uiModel: StoreFrontRewardUiModel.YouMayLikeHeader) {
        // An empty percentage hides both views together, so the exception view never shows without
        // the percentage.
        if (uiModel.percentage.isNotEmpty()) {
            binding.mcsRewardYouMayLikePercentage.isVisible = true
            binding.mcsRewardYouMayLikePercentageException.isVisible = true
            binding.mcsRewardYouMayLikePercentage.apply {
                text = uiModel.percentage
                // The icon depends on isEnableUniopen and goes at the start edge, so it follows
                // the layout direction.
                val icon = PointIconUtils.getPointIcon(context, uiModel.isEnableUniopen)
                setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            }
        } else {
            binding.mcsRewardYouMayLikePercentage.isVisible = false
            binding.mcsRewardYouMayLikePercentageException.isVisible = false
        }
    }
}
