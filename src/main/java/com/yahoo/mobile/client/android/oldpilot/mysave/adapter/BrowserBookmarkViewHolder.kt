/*
 * Renders one browser bookmark row in the saved list. bind keeps the item and fills in the title,
 * the URL host, a rounded thumbnail and the bookmark button. The listener is wired once in init,
 * for the button and for row clicks. Row clicks go through a static helper that reads the holder's
 * last bound item.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abuwebbrowser.view.BrowserBookmarkButton
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MySaveListAdapter.OnAdapterEventListener

/**
 * Specified [RecyclerView.ViewHolder] for browser bookmark item rendering
 */
class BrowserBookmarkViewHolder(
    itemView: View,
    listener: OnAdapterEventListener
) : RecyclerView.ViewHolder(itemView) {

    private val ivThumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
    private val ivThumbnailIcon: ImageView = itemView.findViewById(R.id.ivDescriptor)
    private val ivSave: BrowserBookmarkButton = itemView.findViewById(R.id.save)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvSubtitle: TextView = itemView.findViewById(R.id.tvSubtitle)
    /**
     * The radius is resolved once per holder, in pixels, and passed to the image loader's
     * rounding.
     */
    private val cornerRadius = itemView.context.resources.getDimensionPixelOffset(R.dimen.common_radius)

    /**
     * This stays null until the first bind, so a click before then is ignored.
     */
    private var item: BrowserBookmarkAdapterItem? = null

    init {
        ivSave.setEventListener(listener)
        itemView.findViewById<View>(R.id.ivDescriptor).visibility = View.GONE
        itemView.setOnClickListener { view -> dispatchItemClick(this, listener, view) }
    }

    fun bind(item: BrowserBookmarkAdapterItem) {
        this@BrowserBookmarkViewHolder.item = item

        // Text
        tvTitle.text = item.title
        tvSubtitle.text = Uri.parse(item.link).host

        ImageLoader.load(item.thumbnailUrl)
            .defaultPlaceholder(true)
            .centerCrop()
            .roundCorner(cornerRadius)
            .into(ivThumbnail)

        ivThumbnail.visibility = View.VISIBLE
        ivThumbnailIcon.visibility = View.GONE
        ivSave.setup(
            BrowserBookmarkButton.Config(
                url = item.link,
                title = item.title,
                imgUrl = item.thumbnailUrl,
            )
        )
    }

    companion object {
        /**
         * Because this helper is static, the click lambda holds only the holder and the listener.
         * bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row has already been
         * removed.
         */
        private fun dispatchItemClick(
            viewHolder: BrowserBookmarkViewHolder,
            listener: OnAdapterEventListener,
            view: View
        ) {
            // Dispatch event to the listener
            viewHolder.item?.let { item ->
                listener.onItemClick(view.context, item, viewHolder.bindingAdapterPosition)
            }
        }
    }
}
