/*
 * Binds one hot-keyword cell. bind writes the ranking and keyword text, shows the tag only for hot
 * items, and sets the tag's spec from a builder. That builder is created lazily once per holder
 * with a filled style, small size, white text and the theme's mcsTagBg fill. The whole item view
 * is passed to setClickableViews at construction.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardHotKeywordItemBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardHotKeywordItemViewHolder(
    parent: View,
) : RecyclerView.ViewHolder(
    parent
) {

    private val binding = McsItemStoreFrontRewardHotKeywordItemBinding.bind(itemView)

    /**
     * Created on first bind and reused; each bind sets the same text on it and builds a new spec
     * from it.
     */
    private val tagSpecBuilder: Tag.SpecBuilder by lazy {
        Tag.SpecBuilder(itemView.context)
            .setStyle(Tag.TagStyle.STYLE_FILLED)
            .setSize(Tag.TagSize.SIZE_SMALL)
            .setTextColor(ContextCompat.getColor(itemView.context, R.color.mcs_white))
            .setFilledColor(itemView.context.getStyledAttrs().getColor(R.attr.mcsTagBg))
    }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.RewardHotKeywordItem) {
        binding.mcsRewardHotKeywordRanking.text = uiModel.ranking
        binding.mcsRewardHotKeywordText.text = uiModel.keyword

        binding.mcsRewardHotKeywordTag.isVisible = uiModel.isHot
        // The spec is set whether or not the tag is visible.
        binding.mcsRewardHotKeywordTag.setSpec(tagSpecBuilder
            .setText(string(R.string.mcs_reward_hot))
            .build())
    }
}
