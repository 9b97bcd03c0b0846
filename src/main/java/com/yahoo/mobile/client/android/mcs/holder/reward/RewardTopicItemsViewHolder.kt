/*
 * Shows one reward topic item in the store-front grid layout: image, title, price, a small filled
 * tag and an optional bonus line with a point icon. The root is registered as clickable once, at
 * construction. The tag builder is created lazily on the first bind and reused for later binds.
 * The bonus line is shown or hidden on every bind, so a recycled holder does not keep a previous
 * item's bonus.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontGridItemBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.PointIconUtils

class RewardTopicItemsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_grid_item, parent, false)
) {
    private val binding = McsItemStoreFrontGridItemBinding.bind(itemView)

    init {
        // This registers the whole card as the clickable view once per holder rather than on each
        // bind.
        eventHub {
            setClickableViews(binding.root)
        }
    }

    /**
     * The builder is shared across binds; each bind overwrites its text with setText before
     * calling build, so no tag text carries over.
     */
    private val tagSpecBuilder: Tag.SpecBuilder by lazy {
        Tag.SpecBuilder(itemView.context)
            .setStyle(Tag.TagStyle.STYLE_FILLED)
            .setSize(Tag.TagSize.SIZE_SMALL)
            .setTextColor(ContextCompat.getColor(itemView.context, R.color.mcs_white))
            .setFilledColor(itemView.context.getStyledAttrs().getColor(R.attr.mcsTagBg))
    }

    fun bind(items: StoreFrontRewardUiModel.RewardTopicItem) {
        with(binding) {
            mcsImageView.loadImage(items.pic)
            mcsItemTitleText.text = items.name
            // The like icon is always hidden for reward topic items.
            mcsItemLikeIcon.visibility = View.GONE
            mcsItemPriceText.text = items.itemPrice

            val spec = tagSpecBuilder.setText(items.tag).build()
            mcsItemTag.setSpec(spec)

            // When a bonus is present, the description shows it with a point icon chosen by
            // isEnableUniopen; otherwise the view is set to GONE.
            items.bonus?.let {
                mcsItemDescText.apply {
                    visibility = View.VISIBLE
                    text = it
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        PointIconUtils.getPointIcon(context, items.isEnableUniopen), null, null, null
                    )
                    compoundDrawablePadding = context.resources.getDimensionPixelOffset(R.dimen.mcs_reward_tab_reward_icon_padding)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    includeFontPadding = false
                    // The text appearance is applied last, so any attribute this style defines
                    // overrides the values set just above.
                    TextViewCompat.setTextAppearance(this, R.style.TextAppearance_RewardTabRewardText)
                }
            } ?: run {
                mcsItemDescText.visibility = View.GONE
            }
        }
    }
}
