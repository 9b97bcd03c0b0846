/*
 * Renders one order search result: an avatar, a title, an order id and a date. The whole row is
 * registered with the event hub as a single clickable view.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemSearchResultOrderBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class SearchResultOrderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_search_result_order)) {

    private val binding = TdsItemSearchResultOrderBinding.bind(itemView)
    /**
     * Read from the theme once per holder, using the same tdsTextPrice attribute as the listing
     * row's highlight.
     */
    private val highlightColor = itemView.context.styledAttrs.getColor(R.attr.tdsTextPrice)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: SearchResultItem.Order) {
        binding.tdsSearchResultOrderAvatar.loadImage(item.imageUrl)
        binding.tdsSearchResultOrderTitle.text = item.title
        // The order id is first placed into the tds_search_result_order_id string, and the keyword
        // is then highlighted in that formatted text. A match can therefore fall on the label text
        // as well as on the id. The title is not highlighted.
        binding.tdsSearchResultOrderId.text =
            string(R.string.tds_search_result_order_id, item.orderId)
                .highlightKeyword(item.keyword, highlightColor)
        binding.tdsSearchResultOrderDate.text = item.date
    }
}
