/*
 * Shows a model's bookmark list as a four-column grid nested inside one row. onCreate builds the
 * grid once, with its layout manager, spacing decoration and a single BookmarkAdapter, and bind
 * then replaces that adapter's contents. bind needs onCreate to have run first, because until then
 * the adapter is null and every safe call is skipped.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.abu.core.view.viewholder.ViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter.BookmarkAdapter
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter.BookmarkCollectionAdapter

/**
 *  Holder showing a grid of bookmark items
 */
class RecyclerViewHolder(
    view: View
) : ViewHolder<RecyclerViewHolder.Model, ViewHolder.Callbacks>(view) {

    var recyclerView: RecyclerView? = null
    var adapter: BookmarkAdapter? = null

    override fun onCreate(itemView: View?) {
        recyclerView = itemView?.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView?.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        recyclerView?.layoutManager = GridLayoutManager(itemView!!.context, SPAN_SIZE)

        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.addItemDecoration(RecyclerViewDecoration())

        adapter = BookmarkAdapter(ArrayList())
        recyclerView?.adapter = adapter
    }

    override fun bind(model: Model?) {
        model?.let {
            // Clearing before adding replaces the previous model's items instead of appending to
            // them, and notifyDataSetChanged then redraws the whole grid.
            adapter?.clear()
            adapter?.addAll(it.getList())
            adapter?.setAddable(it.isAddable())
            adapter?.notifyDataSetChanged()
        }
    }

    class RecyclerViewDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The row is the position divided by SPAN_SIZE: positions 0 to 3 are row 0 with no top
            // gap, and position 5 is row 1 with a top gap of 16. Every item gets 8 on the left and
            // right and nothing at the bottom, each passed through DisplayUtils.toPixels.
            outRect.set(
                DisplayUtils.toPixels(parent.context, 8f),
                if (parent.getChildAdapterPosition(view) / SPAN_SIZE > 0) {
                    DisplayUtils.toPixels(parent.context, 16f)
                } else {
                    0
                },
                DisplayUtils.toPixels(parent.context, 8f),
                0
            )
        }
    }

    interface Model : BookmarkCollectionAdapter.SearchBookmarkModel {
        fun getList(): List<BookmarkItemViewHolder.Model>
        fun isAddable(): Boolean = false
    }

    companion object {
        /**
         * This value sets both the grid's column count and the decoration's row calculation, so
         * changing it changes both together.
         */
        private const val SPAN_SIZE = 4
    }
}
