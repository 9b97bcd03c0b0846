/*
 * Shows one restaurant entry in the saved-items list: a rounded, center-cropped thumbnail, a
 * title, a summary and a bookmark button. Listeners are installed once in init and forward
 * bookmark clicks and row taps to the adapter's listener. A row tap reads the entry stored by the
 * latest bind, so bind must run first for taps to do anything.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave
import com.yahoo.mobile.client.android.curation.bookmark.view.BookmarkButton
import com.yahoo.mobile.client.android.oldpilot.R

class RestaurantViewHolder(
    itemView: View,
    listener: MySaveListAdapter.OnAdapterEventListener
) : RecyclerView.ViewHolder(itemView) {

    private val ivThumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvSummary: TextView = itemView.findViewById(R.id.tvSummary)
    private val ivSave: BookmarkButton = itemView.findViewById(R.id.save)
    /**
     * Read once per holder in pixels and reused for every thumbnail load.
     */
    private val cornerRadius = itemView.context.resources.getDimensionPixelOffset(R.dimen.common_radius)
    /**
     * Null until the first bind; the click handler reads it at tap time, so a recycled holder
     * reports the entry bound last.
     */
    private var item: CurationAdapterItem? = null

    init {
        ivSave.setEventListener(object : BookmarkButton.EventListener {
            override fun onBookmarkButtonClick(
                id: String,
                isUpdatedSuccess: Boolean,
                latestState: BookmarkState
            ) {
                listener.onBookmarkButtonClick(id, isUpdatedSuccess, latestState)
            }
        })

        // A tap before any bind does nothing. bindingAdapterPosition can be
        // RecyclerView.NO_POSITION (-1) if the row was removed while the tap was pending, and it
        // is passed on unchanged.
        itemView.setOnClickListener { v ->
            item?.let {
                listener.onItemClick(v.context, it, bindingAdapterPosition)
            }
        }
    }

    fun bind(item: CurationAdapterItem) {
        this.item = item
        tvTitle.text = item.title
        ImageLoader.load(item.thumbnailUrl)
            .defaultPlaceholder(true)
            .centerCrop()
            .roundCorner(cornerRadius)
            .into(ivThumbnail)
        ivSave.setup(item.item.uuid, item.item.type)
        // Restaurant entries are always general bookmark items, which carry the summary text
        tvSummary.text = (item.item as MySave.Item.BookmarkGeneralItem).summary
    }
}
