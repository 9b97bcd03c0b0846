/*
 * Fills one podcast row in a RecyclerView list. The holder looks up its child views once and
 * attaches the follow-button listener at construction, so each later bind only replaces content.
 * bindData renders the title, artist name and description from HTML and makes web URLs in the
 * description tappable, sending taps to the SDK's click delegate. It also loads the cover through
 * the SDK's image loader and sets up the follow button for this podcast.
 */
package com.valsatec.android.podcast.ui.podcast.viewholder

import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.core.utils.TextViewLinkHandler
import com.valsatec.android.podcast.core.utils.view.ExpandableTextView
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.view.FollowButton
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastUIModel

internal class PodcastViewHolder(
    itemView: View,
    onFollowButtonClickedListener: FollowButton.OnClickedListener
) : RecyclerView.ViewHolder(itemView) {

    val thumbnail = itemView.findViewById<ImageView>(R.id.iv_thumbnail)!!
    val title: TextView = itemView.findViewById(R.id.tv_title)
    val subTag: TextView = itemView.findViewById(R.id.tv_sub_tag)
    val description = itemView.findViewById<ExpandableTextView>(R.id.tv_description)!!
    val followButton: FollowButton = itemView.findViewById<FollowButton>(R.id.fb_follow).apply {
        setClickedListener(onFollowButtonClickedListener)
    }

    fun bindData(podcast: PodcastUIModel) {
        title.text = HtmlCompat.fromHtml(podcast.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        subTag.text = HtmlCompat.fromHtml(podcast.artistName, HtmlCompat.FROM_HTML_MODE_LEGACY)
        description.text = HtmlCompat.fromHtml(podcast.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        description.setLinksClickable(true)
        // This must run after the description text is set, because addLinks scans only the text
        // already in the view.
        LinkifyCompat.addLinks(description, Linkify.WEB_URLS)
        // Each bind installs a new handler, and it passes every tapped URL to the click delegate
        // from the SDK config.
        description.movementMethod = object: TextViewLinkHandler() {
            override fun onLinkClick(url: String) {
                PCTSdk.sConfig.clickDelegate.onLinkClick(url)
            }
        }

        // The third argument is 8 converted by ViewUtils.toPixels for this context; the error
        // drawable is passed as the last argument.
        PCTSdk.sConfig.imageLoader.loadImage(podcast.cover,
            thumbnail,
            ViewUtils.toPixels(itemView.context,8f).toFloat(),
                itemView.resources.getDrawable(R.drawable.pct_core_ic_error)
            )

        followButton.setup(podcast.id, FollowType.PODCAST, podcast.title, podcast.cover, podcast.artistName)

    }

}
