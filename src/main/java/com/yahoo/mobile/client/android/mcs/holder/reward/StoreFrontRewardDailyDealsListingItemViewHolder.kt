/*
 * Binds one daily-deals listing card with its image, title, discount text and fast-delivery tag.
 * The private constructor takes the binding, and the public ViewGroup constructor inflates the
 * layout and hands it over.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardDailyDealsListingItemBinding
import com.yahoo.mobile.client.android.mcs.uimodel.DailyDealsItemUiModel

class StoreFrontRewardDailyDealsListingItemViewHolder private constructor(
    private val binding: McsItemStoreFrontRewardDailyDealsListingItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        binding = McsItemStoreFrontRewardDailyDealsListingItemBinding.inflate(
            /* inflater = */ LayoutInflater.from(parent.context),
            /* parent = */ parent,
            /* attachToParent = */ false,
        )
    )

    /**
     * The whole card is registered as clickable with the listing event hub.
     */
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bind(uiModel: DailyDealsItemUiModel) {
        // Models that are not Listing return early without touching the views, so the card keeps
        // whatever an earlier bind set.
        if (uiModel !is DailyDealsItemUiModel.Listing) return

        with(binding) {
            listingImage.loadImage(uiModel.imageUrl)
            title.setText(uiModel.title)
            priceDiscount.setText(uiModel.discountDisplayText)
            // The tag image is shown only for fast-delivery listings and hidden otherwise, which
            // also clears it on recycled cards.
            tagImage.isVisible = uiModel.isFastDelivery
        }
    }
}
