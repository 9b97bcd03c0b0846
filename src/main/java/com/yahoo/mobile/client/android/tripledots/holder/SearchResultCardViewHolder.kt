/*
 * Shows a card of search results that groups several items under one type heading, in its own
 * nested vertical list backed by a SearchResultAdapter. The init block sets up the nested
 * RecyclerView and its adapter once. It also registers the show-more control as clickable and
 * passes the nested list to the listing config. bindTo fills in the heading, the show-more
 * visibility and the nested list. updateFriendStatus marks one business-connect entry inside the
 * card as a friend without rebinding the whole card.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemSearchResultCardBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem

internal class SearchResultCardViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_search_result_card)) {

    private val binding = TdsItemSearchResultCardBinding.bind(itemView)
    private var adapter: SearchResultAdapter

    init {
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        binding.tdsSearchResultCardRecyclerview.layoutManager = layoutManager

        adapter = SearchResultAdapter()
        binding.tdsSearchResultCardRecyclerview.adapter = adapter

        config {
            eventHub.setClickableViews(binding.tdsSearchResultCardShowMore)
            setNestedRecyclerViews(listOf(binding.tdsSearchResultCardRecyclerview))
        }
    }

    fun bindTo(item: SearchResultItem.Card) {
        binding.tdsSearchResultCardType.text = item.type
        binding.tdsSearchResultCardShowMore.isVisible = item.shouldShowMore
        (binding.tdsSearchResultCardRecyclerview.adapter as? SearchResultAdapter)
            ?.submitList(item.list)
    }

    fun updateFriendStatus(id: String) {
        // Searches the list last submitted to the adapter. For example, id "b" in [Listing,
        // BizConnect "a", BizConnect "b"] gives index 2. An id that is not found gives -1, and
        // then nothing is redrawn.
        val index = adapter.currentList.indexOfFirst {
            it is SearchResultItem.BizConnect && it.entityId == id
        }
        if (index != -1) {
            // Sends only a payload rather than a full rebind, so the nested adapter can update
            // just the friend state of that row.
            adapter.notifyItemChanged(index, UpdateFriendStatusPayload(isFriend = true))
        }
    }
}
