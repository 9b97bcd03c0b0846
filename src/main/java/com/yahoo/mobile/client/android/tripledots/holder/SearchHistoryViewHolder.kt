/*
 * Shows one past search keyword in a row built from the search-assist layout. Both the delete
 * control and the text are registered with the event hub as clickable views, so a tap on either is
 * reported outside this holder.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewSearchAssistResultBinding
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem

internal class SearchHistoryViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_view_search_assist_result)) {

    private val binding = TdsViewSearchAssistResultBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(binding.tdsAssistDelete, binding.tdsAssistText)
        }
    }

    /**
     * Only the keyword text is bound. The delete control keeps the look the layout gives it.
     */
    fun bindTo(data: SearchAssistItem.History) {
        binding.tdsAssistText.text = data.keyword
    }
}
