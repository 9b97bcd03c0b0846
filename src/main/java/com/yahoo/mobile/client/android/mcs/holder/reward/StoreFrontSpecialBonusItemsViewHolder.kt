/*
 * Binds one special-bonus reward cell: the image, the bonus amount with a start-side point icon
 * chosen by isEnableUniopen, and the item description. No click listener is set here directly.
 * Instead, the init block hands the whole cell root to the listing's event hub, so taps anywhere
 * on the cell are reported through it.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsCellStoreFrontRewardSpecialBonusBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.PointIconUtils

class StoreFrontSpecialBonusItemsViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_cell_store_front_reward_special_bonus,
        parent,
        false
    )
) {

    private val binding = McsCellStoreFrontRewardSpecialBonusBinding.bind(itemView)

    init {
        // Registration happens once per holder in init, so bind never touches click wiring.
        eventHub {
            setClickableViews(binding.root)
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.SpecialBonusItem) {
        binding.mcsCellSpecialRewardImage.loadImage(uiModel.pic)
        binding.mcsCellSpecialBonusPriceRewards.apply {
            text = uiModel.bonus
            val icon = PointIconUtils.getPointIcon(context, uiModel.isEnableUniopen)
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        }
        binding.mcsCellSpecialBonusPriceTitle.text = uiModel.itemDesc
    }
}
