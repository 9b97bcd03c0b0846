/*
 * Shows only the search bookmark models whose shouldDisplay() is true, mapping each adapter
 * position back to its index in itemList before every lookup. The view type comes from the model's
 * class: header models get a header row, and RecyclerViewHolder models get a nested list row, or
 * an empty-state row when that model's list is empty. itemList is a public var that may be
 * replaced. shouldDisplay is asked again on every count, type and bind call, so its answers must
 * stay consistent between those calls.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.core.view.viewholder.ViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkEmptyViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.HeaderItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.RecyclerViewHolder

class BookmarkCollectionAdapter(var itemList: List<BookmarkCollectionAdapter.SearchBookmarkModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the wrapped core holder so onBindViewHolder can cast it back to the concrete header or
     * nested-list holder type.
     */
    class ItemViewHolder(vh: ViewHolder<*, *>) : RecyclerView.ViewHolder(vh.itemView) {
        var itemViewHolder: ViewHolder<*, *> = vh
    }
    /**
     * getItemCount and adjustPosition call shouldDisplay() to decide which models occupy adapter
     * positions.
     */
    interface SearchBookmarkModel{
        fun shouldDisplay(): Boolean
    }


    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
        const val TYPE_EMPTY_ITEM = 3
    }

    // Maps a position among the displayed items to its index in itemList
    private fun adjustPosition(position: Int) : Int {
        // Counts displayed models while scanning. For example, with shouldDisplay false, true,
        // true, position 1 is reached at index 2, where count becomes 2. A position at or past the
        // displayed count throws.
        var count = 0;
        itemList.forEachIndexed{ index, model ->
            var shouldDisplay = 0
            // A null model is treated as not displayed.
            if(model?.shouldDisplay()?:false){
                shouldDisplay = 1
            }
            count += shouldDisplay

            if(count - 1 == position){
                return itemList.indexOf(model)
            }
        }
        throw RuntimeException("not found")
    }

    override fun getItemCount(): Int {
        // Uses the same null and shouldDisplay rule as adjustPosition, so every position below
        // this count maps to an index.
        return itemList.count { it?.shouldDisplay() ?: false }
    }

    override fun getItemViewType(pos: Int): Int {
        val position = adjustPosition(pos)
        // Any other model class throws. Every displayed entry must therefore be a header or a
        // RecyclerViewHolder model.
        return when(itemList[position]){
            is HeaderItemViewHolder.Model -> TYPE_HEADER
            is RecyclerViewHolder.Model -> {
                if((itemList[position] as RecyclerViewHolder.Model).getList().size == 0){
                    TYPE_EMPTY_ITEM
                }else{
                    TYPE_ITEM
                }
            }
            else -> throw RuntimeException("not support this type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // TYPE_EMPTY_ITEM rows need no data, so only item and header rows are bound. Each branch
        // maps pos through adjustPosition again.
        when (getItemViewType(pos)) {
            TYPE_ITEM -> {
                val position = adjustPosition(pos)
                val viewHolder = (holder as ItemViewHolder).itemViewHolder as RecyclerViewHolder
                if (itemList[position] is RecyclerViewHolder.Model) {
                    viewHolder.bind(itemList[position] as RecyclerViewHolder.Model)
                }
            }
            TYPE_HEADER -> {
                val position = adjustPosition(pos)
                val viewHolder = (holder as ItemViewHolder).itemViewHolder as HeaderItemViewHolder
                if (itemList[position] is HeaderItemViewHolder.Model) {
                    viewHolder.bind(itemList[position] as HeaderItemViewHolder.Model)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemVH: ItemViewHolder
        when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.browser_bookmark_item_header, parent, false)
                val viewHolder = HeaderItemViewHolder(view)
                itemVH = ItemViewHolder(viewHolder)
            }
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.browser_bookmark_recyclerview, parent, false)
                val viewHolder = RecyclerViewHolder(view)
                itemVH = ItemViewHolder(viewHolder)
            }
            TYPE_EMPTY_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.browser_bookmark_empty, parent, false)
                val viewHolder = BookmarkEmptyViewHolder(view)
                itemVH = ItemViewHolder(viewHolder)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark, parent, false)
                val viewHolder = BookmarkItemViewHolder(view)
                itemVH = ItemViewHolder(viewHolder)
            }
        }
        return itemVH
    }


}
