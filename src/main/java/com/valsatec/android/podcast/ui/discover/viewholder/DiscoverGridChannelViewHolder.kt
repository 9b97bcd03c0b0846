/*
 * Shows one podcast as a cell in a two-column grid. create inflates the cell layout. bindData
 * keeps the model in the podcast field, loads the cover, and fills in the title and artist. The
 * click listener, set once in init, reads that field at click time, so a recycled holder always
 * reports the podcast bound most recently.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPodcastUIModel

class DiscoverGridChannelViewHolder(itemView: View, val eventHandler: EventHandler) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * With attachToRoot false, the parent supplies layout params while RecyclerView attaches
         * the view itself.
         */
        fun create(parent: ViewGroup, eventHandler: DiscoverGridChannelViewHolder.EventHandler): DiscoverGridChannelViewHolder {
            return DiscoverGridChannelViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.pct_ui_discover_item_grid_channel, parent, false),
                    eventHandler)
        }
    }

    private val cover: ImageView = itemView.findViewById(R.id.pct_ui_discover_item_grid_channel_podcast_cover)
    private val title: TextView = itemView.findViewById(R.id.pct_ui_discover_item_grid_channel_podcast_title)
    private val artist: TextView = itemView.findViewById(R.id.pct_ui_discover_item_grid_channel_podcast_artist)

    @JvmField
    var podcast: DiscoverPodcastUIModel? = null

    init {
        // The !! throws if the cell is tapped before bindData has run.
        itemView.setOnClickListener { eventHandler.displayPodcastPage(podcast!!) }
    }

    fun bindData(data: DiscoverPodcastUIModel) {
        podcast = data;

        // Same loader call as the horizontal row: an 8 dp value in pixels plus the error drawable.
        PCTSdk.sConfig.imageLoader.loadImage(
                data.cover, cover,
                ViewUtils.toPixels(itemView.context, 8f).toFloat(),
                ResourcesCompat.getDrawable(itemView.resources, R.drawable.pct_core_ic_error, null)
        )

        // Legacy mode renders any HTML markup or entities in the text instead of showing them
        // literally.
        title.text = HtmlCompat.fromHtml(data.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        artist.text = HtmlCompat.fromHtml(data.artistName, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    interface EventHandler {
        fun displayPodcastPage(podcast: DiscoverPodcastUIModel)
    }
}
