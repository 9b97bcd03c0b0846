/*
 * Binds one GIF cell. It loads the first entry of a Gif's gifs list into a thumbnail sized to half
 * the screen width. A tap on that thumbnail hands the whole Gif to the supplied listener.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.ui.view.listener.GifSelectedListener
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

class GifSelectViewHolder(val containerView: View,
                          internal val gifSelectedListener: GifSelectedListener) : RecyclerView.ViewHolder(containerView) {

    private val thumbnailView = containerView.findViewById<ImageView>(R.id.gif_thumbnail)
    /**
     * Half the display width in pixels, truncated; for example, 1080 px gives 540.
     */
    private val thumbnailWidth = (containerView.context.resources.displayMetrics.widthPixels / 2.0f).toInt()

    fun bind(gif: Gif?) {
        // If the Gif is null, its gifs list is null or empty, or gifImages is null, neither the
        // image load nor the click listener is set.
        gif?.gifs?.let { if (it.isNotEmpty()) it[defaultValue] else null }?.gifImages?.apply {
            ViewBindingUtils.loadImage(
                    thumbnailView,
                    this,
                    thumbnailWidth
            )
            thumbnailView.setOnClickListener {
                gifSelectedListener.onGifSelected(gif)
            }
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
