/*
 * Binds a text search result into a recycler row with an avatar, a title, a date and a message
 * whose keyword is tinted. The holder inflates its own layout from the parent and reads the tint
 * from the theme once. The whole row is registered with the event hub as its clickable view.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemSearchResultTextBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class SearchResultTextViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_search_result_text)) {

    private val binding: TdsItemSearchResultTextBinding = TdsItemSearchResultTextBinding.bind(itemView)

    /**
     * Resolved once per holder, so every later bind reuses the same color.
     */
    private val highlightColor = itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: SearchResultItem.Text) {
        binding.tdsSearchResultTextAvatar.loadImage(item.imageUrl)
        binding.tdsSearchResultTextTitle.text = item.title
        // The message is rebuilt on every bind, so a highlight from an earlier item does not stay
        // in a recycled row.
        binding.tdsSearchResultTextMessage.text = item.message.highlightKeyword(
            keyword = item.keyword,
            color = highlightColor
        )
        binding.tdsSearchResultTextDate.text = item.date
    }
}
