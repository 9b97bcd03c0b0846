/*
 * Binds one reward category tile from its model and registers the whole row as clickable with the
 * listing event hub.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardCategoryItemBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardCategoryItemViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {

    private val binding = McsItemStoreFrontRewardCategoryItemBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.RewardCategoryItem) {
        // The image is passed as a resource id, so the model must hold a valid drawable resource.
        binding.mcsRewardCategoryItemImage.setImageResource(uiModel.image)
        binding.mcsRewardCategoryItemTitle.setText(uiModel.title)
    }
}
