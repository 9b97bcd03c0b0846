/*
 * Shows one category as an icon loaded from a URL with a caption, the static counterpart of the
 * Lottie category holder. forceDark is applied once, at construction. Each bindData sets a click
 * listener that reports the data and index, starts the icon load and sets the caption.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategory

class VideoStreamCategoryViewHolder(
        itemView: View,
        private val videoStreamCategoryEntryViewHolderListener: VideoStreamCategoryEntryViewHolder.VideoStreamCategoryEntryViewHolderEventListener,
        val forceDark:Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val icon = itemView.findViewById<ImageView>(R.id.entity_tv_category_icon)
    private val title = itemView.findViewById<TextView>(R.id.entity_tv_category_title)

    init {
        if(forceDark) {
            title.setTextColor(ContextCompat.getColor(itemView.context, R.color.common_text_primary_color_dark))
        }
    }

    /**
     * Binds the necessary data to the child views.
     */
    fun bindData(data: VideoStreamCategory, index: Int) {
        // The listener is set per bind so that a recycled holder reports its current item.
        itemView.setOnClickListener { videoStreamCategoryEntryViewHolderListener.onCategoryItemClicked(data, index) }

        // defaultIconRes serves both as the placeholder during loading and as the error image, so
        // a failed load still shows the default icon.
        ImageLoader
                .load(data.iconUrl)
                .placeholder(data.defaultIconRes)
                .error(data.defaultIconRes)
                .into(icon)

        title.text = data.displayName
    }
}
