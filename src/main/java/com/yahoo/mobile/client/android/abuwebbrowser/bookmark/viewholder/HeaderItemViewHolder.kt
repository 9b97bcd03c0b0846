/*
 * Fills a header row from a Model: the title is always set, and the action label is shown with a
 * click listener only when the model reports an action, otherwise it is hidden. Both views are
 * looked up lazily on first use.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.core.view.viewholder.ViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter.BookmarkCollectionAdapter

/**
 *  Header holder with a title and an optional action
 */
class HeaderItemViewHolder(
    view: View
) : ViewHolder<HeaderItemViewHolder.Model, ViewHolder.Callbacks>(view) {

    val tvTitle by lazy {
        view.findViewById<View>(R.id.tvTitle) as TextView
    }

    val tvAction by lazy {
        view.findViewById<View>(R.id.tvAction) as TextView
    }

    override fun onCreate(itemView: View?) {
        // nothing to do
    }

    override fun bind(model: Model?) {
        // A null model leaves both views as they were.
        model?.let {
            tvTitle.text = it.getTitle()
            if (it.hasAction()) {
                tvAction.text = it.getActionText()
                tvAction.visibility = View.VISIBLE
                // The listener calls back into the bound model with the holder's context, not with
                // the clicked view.
                tvAction.setOnClickListener { _ ->
                    it.onActionClicked(context)
                }
            } else {
                tvAction.visibility = View.GONE
            }
        }
    }

    interface Model : BookmarkCollectionAdapter.SearchBookmarkModel {
        fun hasAction(): Boolean
        fun getActionText(): String
        fun getTitle(): String
        fun onActionClicked(context: Context)
    }
}
