/*
 * Renders one listing search result: a thumbnail, a title with the search keyword highlighted, a
 * price, a date and a type. The entire row is registered with the event hub as a single clickable
 * view.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemSearchResultListingBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toPriceText

internal class SearchResultListingViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_search_result_listing)) {

    private val binding = TdsItemSearchResultListingBinding.bind(itemView)
    /**
     * Resolved once from the theme's tdsTextPrice attribute when the holder is created. The
     * highlight colour therefore follows the current theme and is not looked up again on every
     * bind.
     */
    private val highlightColor = itemView.context.styledAttrs.getColor(R.attr.tdsTextPrice)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: SearchResultItem.Listing) {
        binding.tdsSearchResultListingImage.loadImage(item.imageUrl)
        binding.tdsSearchResultListingTitle.text =
            item.title.highlightKeyword(item.keyword, highlightColor)
        // The price goes through toPriceText for formatting, while the date and type are shown
        // exactly as given.
        binding.tdsSearchResultListingPrice.text = item.price.toPriceText()
        binding.tdsSearchResultListingDate.text = item.date
        binding.tdsSearchResultListingType.text = item.type
    }
}
