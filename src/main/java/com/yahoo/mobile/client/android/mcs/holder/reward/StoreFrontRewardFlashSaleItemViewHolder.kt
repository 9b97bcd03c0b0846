/*
 * Fills one flash sale product card with its image, a tag, a sold-out hint, a sale progress bar
 * and the current and market prices. bind only acts on the FlashSaleListing model type. Progress
 * text, percentage, sold-out state and bar visibility all come from a
 * FlashSalesProgressBarInfoHelper built from the parent's context. The tag style is built lazily
 * on first bind and reused, with only its text set on each bind.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardFlashSaleListingItemBinding
import com.yahoo.mobile.client.android.mcs.ui.FlashSalesProgressBarInfoHelper
import com.yahoo.mobile.client.android.mcs.uimodel.FlashSaleItemUIModel

class StoreFrontRewardFlashSaleItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_reward_flash_sale_listing_item, parent, false)
) {

    /**
     * Binds to the view inflated in the superclass call, so that layout must match this binding
     * class.
     */
    private val binding: McsItemStoreFrontRewardFlashSaleListingItemBinding = McsItemStoreFrontRewardFlashSaleListingItemBinding.bind(itemView)
    private val flashSalesInfoHelper = FlashSalesProgressBarInfoHelper(parent.context)

    init {
        eventHub {
            // The whole card is the clickable view.
            setClickableViews(itemView)
        }
    }

    /**
     * Created on first use and kept for the holder's life. Style, size and colours are fixed here,
     * and each bind sets the text before build.
     */
    private val tagSpecBuilder: Tag.SpecBuilder by lazy {
        Tag.SpecBuilder(itemView.context)
            .setStyle(Tag.TagStyle.STYLE_FILLED)
            .setSize(Tag.TagSize.SIZE_SMALL)
            .setTextColor(ContextCompat.getColor(itemView.context, R.color.mcs_white))
            .setFilledColor(getStyledAttrs(itemView.context).getColor(R.attr.mcsTagBg))
    }

    private fun bindProgressBar(uiModel: FlashSaleItemUIModel.FlashSaleListing) {

        // Before the sale starts, the bar is hidden and keeps its layout space. The return skips
        // the text and progress updates, so values from an earlier bind stay in the hidden bar.
        if (uiModel.actionViewState == FlashSaleItemUIModel.FlashSaleListing.ActionViewState.NOT_YET_START) {
            binding.flashsaleProgressbar.visibility = View.INVISIBLE
            return
        }
        binding.flashsaleProgressbar.apply {
            setText(flashSalesInfoHelper.getCurrentSaleProgressInfo(uiModel.progressBarInfo))
            setProgress(flashSalesInfoHelper.getCurrentSaleProgressPercentage(uiModel.progressBarInfo))
            // After the start, the helper decides from the same progress info whether the bar
            // shows.
            visibility = if (flashSalesInfoHelper.shouldDisplayProgressBar(
                    uiModel.progressBarInfo
                )
            ) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }


    fun bind(uiModel: FlashSaleItemUIModel) {
        // Any other model subtype returns early, leaving whatever the recycled views last showed.
        if (uiModel !is FlashSaleItemUIModel.FlashSaleListing) return
        binding.listingImage.loadImage(uiModel.imageUrl)
        binding.mcsItemTag.let {
            // The tag is shown only when isYahooMediaOnly is true, but its spec is set either way.
            it.visibility = if (uiModel.isYahooMediaOnly) View.VISIBLE else View.GONE
            // The tag text is read from the themed attribute mcsFlashSaleTag.
            val tag = getStyledAttrs(it.context).getString(R.attr.mcsFlashSaleTag).toString()
            it.setSpec(tagSpecBuilder.setText(tag).build())
        }
        // Unlike the progress bar, the sold-out hint uses GONE and gives up its space when hidden.
        binding.mcsFlashSaleOutOfStockHint.visibility = if (flashSalesInfoHelper.isSoldOut(uiModel.progressBarInfo)) View.VISIBLE else View.GONE
        bindProgressBar(uiModel)
        binding.currentPrice.text = uiModel.currentPrice
        binding.originPrice.text = uiModel.marketPrice

    }
}
