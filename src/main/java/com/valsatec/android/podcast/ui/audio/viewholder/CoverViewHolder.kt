/*
 * Shows one episode's cover, title and podcast name in a RecyclerView row. It reports back through
 * two callbacks: one gets the bitmap when the image loader completes, and the other fires when the
 * podcast name is tapped. bindData replaces the click listener and starts a new image load on
 * every call, so it must run on each rebind.
 */
package com.valsatec.android.podcast.ui.audio.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTImageLoader
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel

class CoverViewHolder(itemView: View,
                      private val clickListener: OnClickListener,
                      private val loadListener: OnLoadListener): RecyclerView.ViewHolder(itemView) {
    private val thumbnailView: ImageView = itemView.findViewById(R.id.iv_thumbnail)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val artistView: TextView = itemView.findViewById(R.id.tv_artist)

    fun bindData(track: EpisodeUIModel) {
        // Text is parsed as HTML with flags 0, so tags and entities show as styled text. A null
        // podcast title shows as empty.
        titleView.text = HtmlCompat.fromHtml(track.title, 0)
        artistView.text = HtmlCompat.fromHtml(track.podcastTitle ?: "",0)

        // The corner radius is 8 dp converted to pixels. The error drawable is passed for use when
        // loading fails.
        PCTSdk.sConfig.imageLoader.loadImage(track.coverUrl, thumbnailView,
            ViewUtils.toPixels(itemView.context, 8f).toFloat(),
            itemView.resources.getDrawable(R.drawable.pct_core_ic_error),
            object : PCTImageLoader.StatusListener {
                override fun onLoadComplete(imageView: ImageView?, bitmap: Bitmap?) {
                    loadListener.onCoverLoadFinished(bitmap)
                }

                // Failures are not forwarded, so in that case onCoverLoadFinished is never called
                // for this bind.
                override fun onLoadFailed(imageView: ImageView?, e: Throwable?) {
                }
        })

        // The lambda captures this bind's track, so a recycled holder reports the episode it was
        // most recently bound to.
        artistView.setOnClickListener { clickListener.onArtistClick(track) }
    }

    interface OnClickListener {
        fun onArtistClick(track: EpisodeUIModel)
    }

    interface OnLoadListener {
        /**
         * The bitmap may be null; it is passed through exactly as the loader delivers it.
         */
        fun onCoverLoadFinished(bitmap: Bitmap?)
    }

}
