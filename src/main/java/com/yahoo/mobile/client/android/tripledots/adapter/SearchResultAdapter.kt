/*
 * Shows search results as a RecyclerView list of five row kinds, each with its own view holder.
 * New lists reach the ListAdapterCompat base, which diffs them with diffCallBack. getItemViewType
 * turns each item's subtype into an enum ordinal, onCreateViewHolder turns that ordinal back into
 * a holder, and onBindViewHolder pairs holder and item for a full bind. Partial binds with
 * friend-status payloads touch only the add-friend state of biz connect rows and card rows.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateCardItemFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultBizConnectViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultCardViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultListingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultOrderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultTextViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

/**
 * The rows of a search result page: matched text messages, listings, orders, biz connects, and
 * cards that group a few results of one type. A friend-status payload updates the add-friend
 * button of a biz connect row, or of the matching entry inside a card, without a full rebind.
 */
internal class SearchResultAdapter
    : ListAdapterCompat<SearchResultItem>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Two items are the same row only when they are the same subtype with equal messageId and
         * channelId, so a Text and a Card that share both ids are still different rows.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<SearchResultItem>() {
            override fun areItemsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean {
                return oldItem::class == newItem::class &&
                    oldItem.messageId == newItem.messageId &&
                    oldItem.channelId == newItem.channelId
            }

            // A row that keeps its identity is rebound only when equals reports a change.
            override fun areContentsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    // The entry order is the view type contract: getItemViewType returns the ordinal and
    // onCreateViewHolder indexes values() with it, so an Order item gives 2 and values()[2] builds
    // a SearchResultOrderViewHolder.
    internal enum class SearchResultViewType {
        Text, Listing, Order, BizConnect, Card
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SearchResultItem.Text -> SearchResultViewType.Text
        is SearchResultItem.Listing -> SearchResultViewType.Listing
        is SearchResultItem.Order -> SearchResultViewType.Order
        is SearchResultItem.BizConnect -> SearchResultViewType.BizConnect
        is SearchResultItem.Card -> SearchResultViewType.Card
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (SearchResultViewType.values()[viewType]) {
            SearchResultViewType.Text -> SearchResultTextViewHolder(parent)
            SearchResultViewType.Listing -> SearchResultListingViewHolder(parent)
            SearchResultViewType.Order -> SearchResultOrderViewHolder(parent)
            SearchResultViewType.BizConnect -> SearchResultBizConnectViewHolder(parent)
            SearchResultViewType.Card -> SearchResultCardViewHolder(parent)
        }
        // Settings held by the delegated ConfigurableAdapter are applied once per holder, at
        // creation, not on every bind.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // setData runs for every row before the typed bind, whatever the row's kind.
        holder.setData(position, item)
        // A holder's class comes from its item's type at creation, so each row matches one branch;
        // a pair that matches none gets only setData.
        when {
            holder is SearchResultTextViewHolder && item is SearchResultItem.Text -> holder.bindTo(item)
            holder is SearchResultListingViewHolder && item is SearchResultItem.Listing -> holder.bindTo(item)
            holder is SearchResultOrderViewHolder && item is SearchResultItem.Order -> holder.bindTo(item)
            holder is SearchResultBizConnectViewHolder && item is SearchResultItem.BizConnect -> holder.bindTo(item)
            holder is SearchResultCardViewHolder && item is SearchResultItem.Card -> holder.bindTo(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // RecyclerView can pass several payloads in one call. Each is applied in order, so of two
        // friend updates the last isFriend wins; a payload that doesn't fit the holder is skipped,
        // and a card payload without a targetId changes nothing.
        payloads.forEach { payload ->
            when {
                payload is UpdateFriendStatusPayload && holder is SearchResultBizConnectViewHolder ->
                    holder.updateButtonStatus(payload.isFriend)
                payload is UpdateCardItemFriendStatusPayload && holder is SearchResultCardViewHolder ->
                    payload.targetId?.let { holder.updateFriendStatus(it) }
            }
        }
    }
}
