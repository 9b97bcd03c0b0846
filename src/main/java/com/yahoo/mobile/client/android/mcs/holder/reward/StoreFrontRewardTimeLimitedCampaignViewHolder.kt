/*
 * Binds a time-limited campaign card. The card background and the title colour are both derived
 * from the model's backgroundColor through MCSColorUtils, and the reward text gets a point icon
 * that PointIconUtils chooses from isEnableUniopen. Only the detail view is passed to
 * setClickableViews inside eventHub, once at construction. Every bind sets each styled property
 * again, so a reused holder carries nothing over from the previous campaign.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardTimeLimitedCampaignBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils.toShapeColor
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils.toTimeLimitedCampaignTextColor
import com.yahoo.mobile.client.android.mcs.util.PointIconUtils

class StoreFrontRewardTimeLimitedCampaignViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.mcs_item_store_front_reward_time_limited_campaign,
            parent,
            false
        )
    ) {
    private val binding: McsItemStoreFrontRewardTimeLimitedCampaignBinding =
        McsItemStoreFrontRewardTimeLimitedCampaignBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(
                binding.mcsTimeLimitedCampaignDetail
            )
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.TimeLimitedCampaign) {
        with(binding) {
            mcsPropositionView.setCardBackgroundColor(
                uiModel.backgroundColor.toShapeColor(binding.root.context)
            )
            mcsRewardTimeLimitedCampaignTitle.apply {
                text = uiModel.title
                // The title colour comes from the same backgroundColor as the card, which keeps
                // the text and the background paired.
                setTextColor(
                    uiModel.backgroundColor.toTimeLimitedCampaignTextColor(context)
                )
            }
            mcsRewardTimeLimitedCampaignReward.apply {
                text = uiModel.rewardPercentage
                val pointIcon =
                    PointIconUtils.getPointIcon(
                        context,
                        uiModel.isEnableUniopen
                    )
                // The relative variant places the icon at the start edge, which is the left or the
                // right depending on layout direction. Passing null for the other three sides
                // clears any drawable there.
                setCompoundDrawablesRelativeWithIntrinsicBounds(pointIcon, null, null, null)
            }
        }
    }
}
