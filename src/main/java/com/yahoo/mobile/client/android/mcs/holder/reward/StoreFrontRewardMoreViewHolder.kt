/*
 * Shows a single "more" row. At construction the whole item view is passed to setClickableViews
 * inside eventHub, and each bind replaces the row's text with the model title.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardMoreBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardMoreViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.mcs_item_store_front_reward_more, parent, false)
) {
    /**
     * This binding is public, while every other holder here keeps its binding private, so code
     * outside the holder can reach the text view directly.
     */
    val binding: McsItemStoreFrontRewardMoreBinding =
        McsItemStoreFrontRewardMoreBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.More) {
        binding.mcsRewardMoreText.text = uiModel.title
    }
}
