/*
 * Shows one article message inside a topic channel as a card with a title, a date line and a
 * rounded thumbnail. Construction inflates and binds the layout, creates one load listener tied to
 * the thumbnail view, and registers the item for clicks through the event hub. Each bindTo call
 * fills the title and date from the TDSMessage, then calls loadThumbnail, which passes that same
 * listener to every image load.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsTopicChannelRelatedArticleBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentArticle
import com.yahoo.mobile.client.android.tripledots.model.getThumbnail
import com.yahoo.mobile.client.android.tripledots.ui.TopicRelatedArticleView
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis

class TopicRelatedArticleViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_topic_channel_related_article)) {
    private val binding: TdsTopicChannelRelatedArticleBinding =
        TdsTopicChannelRelatedArticleBinding.bind(itemView)

    /**
     * Built once per holder and reused on every bind; it reads binding, so it must stay declared
     * after binding to be initialised in the right order.
     */
    private val thumbnailLoadListener =
        BizConnectAvatarLoaderListener(binding.tdsTopicRelatedArticleThumbnail)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    private fun loadThumbnail(content: TDSMessageContentArticle) {
        val thumbnailUrl = content.getThumbnail()
        val isValidUrl = URLUtil.isValidUrl(thumbnailUrl)

        // Hidden unless URLUtil accepts the URL; a null URL hides it and requests no image.
        binding.tdsTopicRelatedArticleThumbnail.isVisible = isValidUrl
        if (thumbnailUrl != null) {
            binding.tdsTopicRelatedArticleThumbnail.loadImage(
                thumbnailUrl, config = TDSImageLoader.Config(
                    roundedCornerRadius = 4.dpInt
                ),
                listener = thumbnailLoadListener
            )
        }
    }

    fun bindTo(message: TDSMessage, position: Int) {
        // Returns early for non-article content, so a reused holder keeps the previous item's text
        // and image.
        val content = message.content as? TDSMessageContentArticle ?: return

        binding.tdsTopicRelatedArticleTitle.text = content.title

        // A non-empty createdTime is parsed with parseEpochTimeInMillis; a null or empty one falls
        // back to message.sendTime.
        val timeDt = if (!content.createdTime.isNullOrEmpty()) {
            content.createdTime?.parseEpochTimeInMillis()
        } else {
            message.sendTime
        }
        // The subtitle and time text are joined by the hyphenation point U+2027, as in "Sports‧"
        // followed by the time text.
        binding.tdsTopicRelatedArticleDate.text =
            if (!content.subtitle.isNullOrEmpty()) {
                "${content.subtitle}\u2027${TopicRelatedArticleView.TopicRelatedArticleTimeUtil.createTimeText(timeDt)}"
            } else {
                TopicRelatedArticleView.TopicRelatedArticleTimeUtil.createTimeText(timeDt)
            }

        loadThumbnail(content)
    }
}
