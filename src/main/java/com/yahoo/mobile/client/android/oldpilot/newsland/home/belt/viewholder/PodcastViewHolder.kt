/*
 * Binds a podcast belt card into an inflated layout: a cover avatar, a title and an artist line.
 * The companion factory inflates the layout and attaches it through a caller-supplied operation,
 * the views are looked up once at construction, and bindView fills them on each call.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.view.StrokeTagAvatar

class PodcastViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.Podcast> {

    companion object {
        /**
         * The default operation appends the inflated view to parent; callers can pass another
         * lambda to choose how or where it is attached.
         */
        fun createIn(parent: ViewGroup, addViewOperation: (view: View) -> Unit = { parent.addView(it) }): PodcastViewHolder {
            val view = parent.inflate(R.layout.item_newsland_belt_podcast, addViewOperation)
            return PodcastViewHolder(view)
        }
    }

    private val avatar: StrokeTagAvatar = itemView.findViewById(R.id.newsland_stream_podcast_belt_card_avatar)
    private val titleTv: TextView = itemView.findViewById(R.id.newsland_stream_podcast_belt_card_title)
    private val artistTv: TextView = itemView.findViewById(R.id.newsland_stream_podcast_belt_card_artist)

    /**
     * Looked up on each call rather than cached like the fields above.
     */
    override fun getIconView(): View = itemView.findViewById(R.id.newsland_stroke_tag_avatar_icon)

    override fun bindView(item: BeltCard.Podcast) {
        // Resolved once per bind and shared by the title and artist fallbacks.
        val emptyString = string(R.string.newsland_belt_empty_string)

        // A null or empty cover URL shows the bundled default drawable without a stroke instead of
        // loading an image.
        if (item.coverUrl.isNullOrEmpty()) {
            avatar.setNoStrokeIcon(R.drawable.ic_newsland_belt_podcast_default)
        } else {
            avatar.loadIcon(item.coverUrl)
        }

        // Only a null title falls back; an empty title still goes through HTML parsing and shows
        // as blank.
        titleTv.text = HtmlCompat.fromHtml(item.title ?: emptyString, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Selected state is set on every bind, which a TextView needs before a marquee ellipsis
        // will scroll.
        titleTv.isSelected = true

        // A present name is HTML-decoded, then passed as the argument of the artist template
        // string.
        artistTv.text = if (item.artistName.isNullOrEmpty()) {
            emptyString
        } else {
            string(R.string.newsland_belt_podcast_artist, HtmlCompat.fromHtml(item.artistName, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
    }
}
