/*
 * Shows the story rows in a RecyclerView through ListAdapter, which diffs each submitted list
 * against the current one using the callback below. Each row's Type ordinal is its view type.
 * onCreateViewHolder turns the ordinal back into a Type to pick a holder, and onBindViewHolder
 * hands the row to the header and story holders. One Listener, which must serve both the header
 * and story holder callbacks, is passed to those holders.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder.NewsStoryEmptyItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder.NewsStoryTabHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder.NewsStoryTabItemViewHolder

class NewsStoryTabListAdapter(
    private val listener: Listener
) : ListAdapter<NewsStoryStreamAdapterItem, BaseViewHolder<NewsStoryStreamAdapterItem>>(
    object : DiffUtil.ItemCallback<NewsStoryStreamAdapterItem>() {
        override fun areContentsTheSame(
            oldItem: NewsStoryStreamAdapterItem,
            newItem: NewsStoryStreamAdapterItem
        ): Boolean {
            // DiffUtil asks this only for pairs that areItemsTheSame has already matched.
            return oldItem.isSameContent(newItem)
        }

        override fun areItemsTheSame(
            oldItem: NewsStoryStreamAdapterItem,
            newItem: NewsStoryStreamAdapterItem
        ): Boolean {
            // The class check has to come first because Loader and NewsStoryEmptyItem answer true
            // to isSameItem for any argument; without it, a loader and a story could be treated as
            // one row.
            return oldItem::class == newItem::class && oldItem.isSameItem(newItem)
        }
    }
) {
    interface Listener : NewsStoryTabItemViewHolder.Listener, NewsStoryTabHeaderViewHolder.Listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<NewsStoryStreamAdapterItem> {
        // This works because getItemViewType returns the ordinal: STORY_ITEM has ordinal 2, and
        // values()[2] gives STORY_ITEM back.
        return when (NewsStoryStreamAdapterItem.Type.values()[viewType]) {
            NewsStoryStreamAdapterItem.Type.HEADER -> NewsStoryTabHeaderViewHolder.create(parent, listener)
            NewsStoryStreamAdapterItem.Type.STORY_ITEM -> NewsStoryTabItemViewHolder.create(parent, listener)
            NewsStoryStreamAdapterItem.Type.LOAD -> LoadingItemViewHolder.create(parent)
            NewsStoryStreamAdapterItem.Type.EMPTY_ITEM -> NewsStoryEmptyItemViewHolder.create(parent)
        }
    }

    // The view type is the ordinal of the item's Type, mapped back in onCreateViewHolder
    override fun getItemViewType(position: Int) = getItem(position).type().ordinal

    override fun onBindViewHolder(holder: BaseViewHolder<NewsStoryStreamAdapterItem>, position: Int) {
        val item = currentList[position]
        // Loading and empty holders match no branch here, so they get no bind call.
        when (holder) {
            is NewsStoryTabHeaderViewHolder -> holder.bind(item)
            is NewsStoryTabItemViewHolder -> holder.bind(item)
        }
    }
}
