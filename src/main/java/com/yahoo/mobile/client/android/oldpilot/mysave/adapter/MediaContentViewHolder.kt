/*
 * Binds one saved media entry to a list row: title, publisher, a rounded thumbnail, an optional
 * video badge and a bookmark button. Bookmark button events and row clicks both go to the adapter
 * listener passed in at construction. A row click only reaches that listener after bind has stored
 * an item; before that it is dropped.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.view.BookmarkButton
import com.yahoo.mobile.client.android.oldpilot.R

internal class MediaContentViewHolder(
    itemView: View,
    listener: MySaveListAdapter.OnAdapterEventListener
) : RecyclerView.ViewHolder(itemView) {

    private val ivThumbnail = itemView.findViewById<ImageView>(R.id.ivThumbnail)
    private val ivThumbnailIcon = itemView.findViewById<ImageView>(R.id.ivDescriptor)
    /**
     * The listener is attached once per holder, not on each bind, and forwards the id, success
     * flag and state it receives unchanged.
     */
    private val ivSave = itemView.findViewById<BookmarkButton>(R.id.save).apply {
        setEventListener(object : BookmarkButton.EventListener {
            override fun onBookmarkButtonClick(
                id: String,
                isUpdatedSuccess: Boolean,
                latestState: BookmarkState
            ) = listener.onBookmarkButtonClick(id, isUpdatedSuccess, latestState)
        })
    }
    private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    private val tvSubtitle = itemView.findViewById<TextView>(R.id.tvSubtitle)
    private val cornerRadius = itemView.context.resources.getDimensionPixelOffset(R.dimen.common_radius)

    /**
     * The last bound entry, which stays null until the first bind; the click listener checks it to
     * ignore taps on a row that has not been bound.
     */
    private var item: CurationAdapterItem? = null

    init {
        itemView.setOnClickListener { v ->
            val item = this.item ?: return@setOnClickListener

            // bindingAdapterPosition can be NO_POSITION while the row is being removed, and it is
            // passed on as is.
            listener.onItemClick(v.context, item, bindingAdapterPosition)
        }
    }

    fun bind(item: CurationAdapterItem) {
        this.item = item

        tvTitle.text = item.title
        tvSubtitle.text = item.publisher

        ImageLoader.load(item.thumbnailUrl)
            .defaultPlaceholder(true)
            .centerCrop()
            .roundCorner(cornerRadius)
            .into(ivThumbnail)
        ivThumbnail.isVisible = true

        // The badge is shown here, but setIcon then hides it for any type other than VIDEO, so a
        // recycled row always gets its visibility reset.
        ivThumbnailIcon.isVisible = true

        setIcon(item.item.type)

        ivSave.setup(item.item.uuid, item.item.type)
    }

    fun setIcon(type : BookmarkType?) {
        // A null type takes the else branch and hides the badge, just like any type other than
        // VIDEO.
        if (type == BookmarkType.VIDEO) {
            val square = itemView.context.resources.getDimensionPixelSize(R.dimen.my_save_list_item_image_descriptor_square_video)
            val layoutParams = ivThumbnailIcon.layoutParams
            layoutParams.width = square
            layoutParams.height = square
            ivThumbnailIcon.layoutParams = layoutParams

            ivThumbnailIcon.setImageResource(R.drawable.common_ic_yahoo_video_small)
            ivThumbnailIcon.isVisible = true
        } else {
            ivThumbnailIcon.isVisible = false
        }
    }
}
