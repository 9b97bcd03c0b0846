/*
 * Shows one podcast in a horizontal discover row. bindData stores the model as a tag on the item
 * view, loads the cover, and fills in the title and artist. The click listener, set once in init,
 * reads that tag back and hands the podcast to EventHandler, so a recycled holder reports
 * whichever podcast was bound most recently.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPodcastUIModel

class DiscoverChannelViewHolder(itemView: View, val eventHandler: EventHandler) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val viewType = 0
    }

    val cover: ImageView = itemView.findViewById(R.id.pct_ui_discover_item_podcast_cover)
    val title: TextView = itemView.findViewById(R.id.pct_ui_discover_item_podcast_title)
    val artist: TextView = itemView.findViewById(R.id.pct_ui_discover_item_podcast_artist)

    init {
        // The tag is only set in bindData, so a click before the first bind finds null and the
        // cast throws.
        itemView.setOnClickListener { eventHandler.displayPodcastPage(itemView.getTag(R.id.pct_ui_data) as DiscoverPodcastUIModel) }
    }

    fun bindData(data: DiscoverPodcastUIModel) {
        itemView.setTag(R.id.pct_ui_data, data)
        // The 8 dp value is converted to pixels for the current screen density, and
        // pct_core_ic_error is passed along with it to the configured image loader.
        PCTSdk.sConfig.imageLoader.loadImage(
                data.cover, cover,
                ViewUtils.toPixels(itemView.context, 8f).toFloat(),
                ResourcesCompat.getDrawable(itemView.resources, R.drawable.pct_core_ic_error, null))

        // Titles and names may carry HTML markup or entities, and legacy mode turns them into
        // styled text rather than showing the raw tags.
        title.text = HtmlCompat.fromHtml(data.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        artist.text = HtmlCompat.fromHtml(data.artistName, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    interface EventHandler {
        fun displayPodcastPage(podcast: DiscoverPodcastUIModel)
    }
}
