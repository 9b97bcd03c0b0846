/*
 * Shows a single text line for an empty bookmark list. bind sets the text only for models
 * implementing the nested Model and leaves the previous text in place otherwise.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder

import android.view.View
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.core.view.viewholder.ViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.R

class BookmarkEmptyViewHolder(view: View) : ViewHolder<RecyclerViewHolder.Model, ViewHolder.Callbacks>(view) {
    var description: TextView? = null

    interface Model : RecyclerViewHolder.Model {
        val text: String
    }

    override fun onCreate(itemView: View?) {
        description = itemView?.findViewById(R.id.textView)
    }

    override fun bind(model: RecyclerViewHolder.Model?) {
        if (model != null) {
            if (model is Model) {
                description?.setText(model.text)
            }
        }
    }
}
