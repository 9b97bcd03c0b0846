/*
 * Binds one search result row: the cover goes through the SDK's configured image loader, and the
 * title and artist are parsed as HTML. The click listener is set once in init and reads the data
 * field, which bind replaces. So a recycled holder reports the podcast it shows now, and a holder
 * never bound ignores clicks.
 */
package com.valsatec.android.podcast.ui.search.searchresult.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.search.searchresult.uimodel.SearchPodcastUIModel

/**
 * One matching podcast; a click reports the podcast bound last.
 */
class SearchPodcastViewHolder(
    itemView: View,
    private val onPodcastItemClicked: (SearchPodcastUIModel) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val cover: ImageView = itemView.findViewById(R.id.pct_ui_search_result_podcast_cover)
    private val title: TextView = itemView.findViewById(R.id.pct_ui_search_result_podcast_title)
    private val artist: TextView = itemView.findViewById(R.id.pct_ui_search_result_podcast_artist)
    private var data: SearchPodcastUIModel? = null

    init {
        itemView.setOnClickListener { data?.let(onPodcastItemClicked) }
    }

    fun bind(data: SearchPodcastUIModel) {
        this.data = data
        // Along with the cover URL and target view, the loader gets 8 converted by
        // ViewUtils.toPixels and the pct_core_ic_error drawable.
        PCTSdk.sConfig.imageLoader.loadImage(
            data.cover, cover,
            ViewUtils.toPixels(itemView.context, 8f).toFloat(),
            ResourcesCompat.getDrawable(itemView.resources, R.drawable.pct_core_ic_error, null)
        )
        // Legacy HTML mode turns markup and entities into styled text, so "&amp;" in a title shows
        // as "&".
        title.text = HtmlCompat.fromHtml(data.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        artist.text = HtmlCompat.fromHtml(data.artistName, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
