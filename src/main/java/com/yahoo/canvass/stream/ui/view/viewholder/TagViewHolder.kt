/*
 * Binds one tag string to a row and reports taps on it to an optional TagClickListener.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener

class TagViewHolder(val containerView: View, private val clickListener: TagClickListener?)
    : RecyclerView.ViewHolder(containerView)
{
    companion object {
        const val VIEW_TYPE = 0
    }

    private val tagView = containerView.findViewById<TextView>(R.id.canvass_tag)
    private val addNewTagView = containerView.findViewById<TextView>(R.id.canvass_tag_add_new)

    /**
     * Either text view may be absent from the inflated layout, so each is set only if found; both
     * show the same text and report it on tap.
     */
    fun bind(text: String) {
        tagView?.apply {
            this.text = text
            setOnClickListener { clickListener?.onTagClicked(text) }
        }

        addNewTagView?.apply {
            this.text = text
            setOnClickListener { clickListener?.onTagClicked(text) }
        }
    }
}
