/*
 * Each SearchAssistItem subtype maps to one SearchAssistViewType whose ordinal is the view type
 * int, and onCreateViewHolder turns that int back into the enum to choose the holder, so the enum
 * order links the two. A full bind passes position and item to the holder through setData, then
 * calls the matching holder's bindTo. A bind carrying UpdateFriendStatusPayload only refreshes the
 * biz connect add-friend button instead of rebinding the whole row.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectRecommendViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.QuickSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchHistoryViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchSectionHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

/**
 * The rows of the search assist page before a search: section headers, the quick-search buttons,
 * the search history and the recommended biz connects with their add-friend button.
 */
internal class SearchAssistAdapter
    : ListAdapterCompat<SearchAssistItem>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Items count as the same only when fully equal, so any change to an item is diffed as a
         * remove and an insert, not as an in-place change.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<SearchAssistItem>() {
            override fun areItemsTheSame(oldItem: SearchAssistItem, newItem: SearchAssistItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: SearchAssistItem, newItem: SearchAssistItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    internal enum class SearchAssistViewType {
        SectionHeader, Quick, History, BizConnect
    }

    // The when has no else branch, so a new item subtype needs a new enum entry here and a holder
    // in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SearchAssistItem.SectionHeader -> SearchAssistViewType.SectionHeader
        is SearchAssistItem.Quick -> SearchAssistViewType.Quick
        is SearchAssistItem.History -> SearchAssistViewType.History
        is SearchAssistItem.BizConnect -> SearchAssistViewType.BizConnect
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // values()[viewType] reverses the ordinal from getItemViewType; an int not produced there
        // throws an index error.
        val viewHolder = when (SearchAssistViewType.values()[viewType]) {
            SearchAssistViewType.SectionHeader -> SearchSectionHeaderViewHolder(parent)
            SearchAssistViewType.Quick -> QuickSearchViewHolder(parent)
            SearchAssistViewType.History -> SearchHistoryViewHolder(parent)
            SearchAssistViewType.BizConnect -> BizConnectRecommendViewHolder(parent)
        }
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        when {
            holder is SearchSectionHeaderViewHolder && item is SearchAssistItem.SectionHeader -> holder.bindTo(item)
            holder is QuickSearchViewHolder && item is SearchAssistItem.Quick -> holder.bindTo(item)
            holder is SearchHistoryViewHolder && item is SearchAssistItem.History -> holder.bindTo(item)
            holder is BizConnectRecommendViewHolder && item is SearchAssistItem.BizConnect -> holder.bindTo(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // When several payloads are merged into one bind, the last friend-status payload wins;
        // after two toggles, the final isFriend is shown.
        val friendStatus = payloads.filterIsInstance<UpdateFriendStatusPayload>().lastOrNull()
        // No friend-status payload, including an empty payload list, falls back to the full bind.
        if (friendStatus == null) {
            onBindViewHolder(holder, position)
            return
        }
        // A friend-status payload on any other holder does nothing, and setData is not called on
        // this path.
        if (holder is BizConnectRecommendViewHolder) {
            holder.updateButtonStatus(friendStatus.isFriend)
        }
    }
}
