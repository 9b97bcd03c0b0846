/*
 * Shows one play record in a discover row, following the same pattern as
 * DiscoverChannelViewHolder. bindData stores the DiscoverPlayRecordUIModel as a tag on the item
 * view and fills the cover, title and podcast name. The click listener, set once in init, reads
 * that tag back and sends the record to displayAudioPage.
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
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordUIModel

class DiscoverPlayRecordViewHolder(itemView: View, val eventHandler: EventHandler) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val viewType = 0
    }

    val cover: ImageView = itemView.findViewById(R.id.pct_ui_discover_item_podcast_cover)
    val title: TextView = itemView.findViewById(R.id.pct_ui_discover_item_podcast_title)
    val artist: TextView = itemView.findViewById(R.id.pct_ui_discover_item_podcast_artist)

    init {
        // bindData must run before any click, because until then the tag is null and the cast
        // throws.
        itemView.setOnClickListener { eventHandler.displayAudioPage(itemView.getTag(R.id.pct_ui_data) as DiscoverPlayRecordUIModel) }
    }

    fun bindData(data: DiscoverPlayRecordUIModel) {
        itemView.setTag(R.id.pct_ui_data, data)
        PCTSdk.sConfig.imageLoader.loadImage(
                data.cover, cover,
                ViewUtils.toPixels(itemView.context, 8f).toFloat(),
                ResourcesCompat.getDrawable(itemView.resources, R.drawable.pct_core_ic_error, null))

        title.text = HtmlCompat.fromHtml(data.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The second line shows the record's podcast name, written into the view held by the field
        // named artist.
        artist.text = HtmlCompat.fromHtml(data.podcastName, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    interface EventHandler {
        fun displayAudioPage(episode: DiscoverPlayRecordUIModel)
    }
}
