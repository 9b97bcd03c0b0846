/*
 * Shows a "you may like" reward item in the shared store-front grid layout, binding only the
 * image, title and price, and registering the root as clickable once at construction.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontGridItemBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class RewardYouMayLikeItemsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_grid_item, parent, false)
) {
    private val binding = McsItemStoreFrontGridItemBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(binding.root)
        }
    }

    /**
     * The tag, like icon and description views are not touched here, so they keep whatever state
     * the layout gives them.
     */
    fun bind(uiModel: StoreFrontRewardUiModel.YouMayLikeItem) {
        with(binding) {
            mcsImageView.loadImage(uiModel.imageUrl)
            mcsItemTitleText.text = uiModel.name
            mcsItemPriceText.text = uiModel.price
        }
    }
}
