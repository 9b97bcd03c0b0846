/*
 * Shows a mixed list of saved entries, picking one of three row layouts for each item.
 * getItemViewType uses the item's adapterViewType ordinal as the view type, and onCreateViewHolder
 * turns that number back into the enum to build the matching holder. Every holder gets the same
 * interceptor, which forwards bookmark, browser bookmark and row clicks to the constructor's
 * listener.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abuwebbrowser.view.BrowserBookmarkButton
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.view.BookmarkButton
import com.yahoo.mobile.client.android.oldpilot.R

class MySaveListAdapter(private val listener: OnAdapterEventListener) : ListAdapter<MySaveAdapterItem,
        RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<MySaveAdapterItem>() {
    /**
     * Two items only count as the same if they are one identical instance; an equal copy of an
     * entry is handled as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: MySaveAdapterItem, newItem: MySaveAdapterItem): Boolean {
        return ((oldItem === newItem) &&
                (oldItem.isSaved == newItem.isSaved))
    }

    /**
     * Since this always returns true, a diff never rebinds an item that areItemsTheSame has
     * matched.
     */
    override fun areContentsTheSame(oldItem: MySaveAdapterItem, newItem: MySaveAdapterItem) = true
}) {
    // The order of these constants matters because ordinals serve as view type ids, so reordering
    // them changes which layout an id maps to.
    enum class MySaveListViewType {
        MEDIA_CONTENT, RESTAURANT, BROWSER
    }

    interface OnAdapterEventListener : BookmarkButton.EventListener, BrowserBookmarkButton.EventListener {
        fun onItemClick(context: Context, item: MySaveAdapterItem, adapterPosition: Int)
    }

    private val interceptor = object : OnAdapterEventListener {
        override fun onBookmarkButtonClick(
            id: String,
            isUpdatedSuccess: Boolean,
            latestState: BookmarkState
        ) {
            listener.onBookmarkButtonClick(id, isUpdatedSuccess, latestState)
        }

        override fun onBrowserBookmarkButtonClick(
            url: String,
            isUpdatedSuccess: Boolean,
            latestState: BookmarkState
        ) {
            listener.onBrowserBookmarkButtonClick(url, isUpdatedSuccess, latestState)
        }

        override fun onItemClick(context: Context, item: MySaveAdapterItem, adapterPosition: Int) {
            listener.onItemClick(context, item, adapterPosition)
        }
    }

    // For example, a RESTAURANT item returns 1. A NO_POSITION request returns 0, which is
    // MEDIA_CONTENT.
    override fun getItemViewType(position: Int): Int {
        return if (position == RecyclerView.NO_POSITION) {
            0
        } else {
            getItem(position).adapterViewType.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val data = getItem(position)

        when (holder) {
            is MediaContentViewHolder -> {
                // The casts expect MEDIA_CONTENT and RESTAURANT items to be CurationAdapterItem
                // and BROWSER items to be BrowserBookmarkAdapterItem; any other pairing throws
                // ClassCastException.
                holder.bind(data as CurationAdapterItem)
            }
            is RestaurantViewHolder -> {
                holder.bind(data as CurationAdapterItem)
            }
            is BrowserBookmarkViewHolder -> {
                holder.bind(data as BrowserBookmarkAdapterItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // values()[viewType] throws for any id outside the enum's range, so view types must only
        // come from getItemViewType.
        return when(MySaveListViewType.values()[viewType]) {
            MySaveListViewType.MEDIA_CONTENT -> {
                MediaContentViewHolder(
                    inflater.inflate(R.layout.view_my_save_item, parent, false),
                    interceptor
                )
            }
            MySaveListViewType.RESTAURANT -> {
                RestaurantViewHolder(
                    inflater.inflate(R.layout.view_my_save_restaurant_item, parent, false),
                    interceptor
                )
            }
            MySaveListViewType.BROWSER -> {
                BrowserBookmarkViewHolder(
                    inflater.inflate(R.layout.view_my_save_browser_item, parent, false),
                    interceptor
                )
            }
        }
    }
}
