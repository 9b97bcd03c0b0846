/*
 * Shows an episode's HTML description with tappable web links, plus its publish date. Tapped links
 * are handed to the SDK's configured click delegate.
 */
package com.valsatec.android.podcast.ui.audio.viewholder

import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.TextViewLinkHandler
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel

class DescriptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val descriptionView: TextView = itemView.findViewById(R.id.tv_description)
    private val dateView: TextView = itemView.findViewById(R.id.tv_date)

    fun bindData(track: EpisodeUIModel) {
        descriptionView.text = HtmlCompat.fromHtml(track.desc ?: "",0)
        descriptionView.setLinksClickable(true)
        // This runs after the text is set because it adds link spans for web URLs found in the
        // current text.
        LinkifyCompat.addLinks(descriptionView, Linkify.WEB_URLS)
        // A new handler is installed on every bind. Its onLinkClick sends each tapped URL to the
        // SDK's click delegate.
        descriptionView.movementMethod = object : TextViewLinkHandler() {
            override fun onLinkClick(url: String) {
                PCTSdk.sConfig.clickDelegate.onLinkClick(url)
            }
        }
        // The publish date is shown as stored, with no formatting here.
        dateView.text = track.publishDate
    }
}
