/*
 * Binds a caller-supplied mutable list of bookmark models to RecyclerView rows. Each row wraps a
 * core ViewHolder inside a RecyclerView.ViewHolder, so RecyclerView recycles the item view while
 * the wrapped holder does the binding. addAll and clear edit the shared list in place. setAddable
 * changes a flag that is read during binding, so the change shows only on rows bound after it.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.core.view.viewholder.ViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.HeaderItemViewHolder

class BookmarkAdapter(private val bookmarkList : MutableList<BookmarkItemViewHolder.Model>, private var isAddable : Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Bridges the core ViewHolder to RecyclerView by reusing the wrapped holder's itemView. It
     * keeps the holder so onBindViewHolder can cast it back and call bind.
     */
    private class ItemViewHolder(vh : ViewHolder<*,*>) : RecyclerView.ViewHolder(vh.itemView){
        var itemViewHolder : ViewHolder<*,*> = vh
    }

    companion object{
        @JvmStatic val TYPE_APP = 0
        @JvmStatic val TYPE_URL = 1
        @JvmStatic val TYPE_LAST_BROWSE_HEADER = 1
        @JvmStatic val TYPE_LAST_BROWSE = 2
        @JvmStatic val TYPE_HEADER = 0
        @JvmStatic val TYPE_ITEM = 3
    }

    fun addAll(list : List<BookmarkItemViewHolder.Model>){
        bookmarkList.addAll(list)
    }

    fun clear(){
        bookmarkList.clear()
    }

    override fun getItemCount(): Int {
        return bookmarkList.size
    }


    /**
     * Every position reports TYPE_APP (0). So onCreateViewHolder always takes its item_bookmark
     * branch, and onBindViewHolder always binds a BookmarkItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_APP
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)){
            TYPE_APP, TYPE_URL ->{
                val viewHolder = (holder as ItemViewHolder).itemViewHolder as BookmarkItemViewHolder
                viewHolder.bind(bookmarkList[position])
                // ivDelete is looked up on every bind because a recycled view may have been bound
                // with a different isAddable value.
                val ivDelete = viewHolder.itemView.findViewById<ImageView>(R.id.ivDelete)

                if(isAddable){
                    ivDelete.setImageResource(R.drawable.core_ic_plus_fill)
                    ivDelete.visibility = View.VISIBLE
                }else{
                    // GONE removes the icon from layout rather than just hiding it, so the row
                    // takes no space for it.
                    ivDelete.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemVH: ItemViewHolder
        // Only viewType 1 yields a header row. The 0 returned by getItemViewType falls through to
        // the else branch.
        if(viewType == TYPE_LAST_BROWSE_HEADER){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.browser_bookmark_item_header, parent, false)
            val viewHolder = HeaderItemViewHolder(view)
            itemVH = ItemViewHolder(viewHolder)
        }else{
            val view =  LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark, parent, false)
            val viewHolder = BookmarkItemViewHolder(view)
            itemVH = ItemViewHolder(viewHolder)
        }
        return itemVH
    }

    fun setAddable(addable : Boolean){
        isAddable = addable
    }
}
