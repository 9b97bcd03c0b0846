/*
 * Feeds a RecyclerView of tag strings in which position 0 holds the localized add-new-tag label
 * and every later position is an ordinary tag button. Position alone picks the view type, which
 * picks one of two layouts, but both get the same TagViewHolder and the shared click listener.
 * setTags appends real tags after that fixed first entry, and removeTagFromAdapter deletes one
 * matching entry and animates its removal.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.viewholder.TagViewHolder

class TrendingTagStreamAdapter(
    private val context: Context,
    private val tagClickListener: TagClickListener
) : RecyclerView.Adapter<TagViewHolder>() {

    /**
     * Backing list read by position; index 0 is filled in init before any tags are added.
     */
    private val tags = ArrayList<String>()

    init {
        // The first item is always the "add new tag" button
        val addNewTag = context.resources.getString(R.string.canvass_add_new_tag)
        tags.add(addNewTag)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(tags[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = if (viewType == VIEW_TYPE_ADD_NEW_TAG) {
            LayoutInflater.from(context).inflate(R.layout.canvass_tag_add_new, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.canvass_tag_button, parent, false)
        }
        return TagViewHolder(view, tagClickListener)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    /**
     * Only position 0 gets the add-new layout, whatever string sits there.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_ADD_NEW_TAG
        } else VIEW_TYPE_TAG
    }

    fun removeTagFromAdapter(tag: String) {
        // indexOf finds the first match only, so a duplicated tag keeps its later copies.
        val index = tags.indexOf(tag)
        if (index != -1) {
            tags.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun setTags(tags: List<String>) {
        // Appends rather than replaces, so calling this twice keeps both batches after the add-new
        // entry.
        this.tags.addAll(tags)
    }

    companion object {
        private const val VIEW_TYPE_ADD_NEW_TAG = 8001
        private const val VIEW_TYPE_TAG = 8002
    }
}
