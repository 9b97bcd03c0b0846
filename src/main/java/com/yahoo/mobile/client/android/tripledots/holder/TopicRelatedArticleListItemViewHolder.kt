/*
 * Shows one article message as a list row with a title, a date line and an optional rounded
 * thumbnail. The holder inflates and binds its layout once and registers the row for clicks
 * through the event hub. Each row then needs a bindTo call, which fills the views from a
 * TDSMessage and finishes with loadThumbnail.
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
import com.yahoo.mobile.client.android.tripledots.databinding.TdsTopicRelatedArticleListItemBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentArticle
import com.yahoo.mobile.client.android.tripledots.model.getThumbnail
import com.yahoo.mobile.client.android.tripledots.ui.TopicRelatedArticleView
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis

class TopicRelatedArticleListItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_topic_related_article_list_item)) {
    private val binding: TdsTopicRelatedArticleListItemBinding =
        TdsTopicRelatedArticleListItemBinding.bind(itemView)

    init {
        // Registers the whole row as the clickable view once per holder, not on every bind.
        eventHub {
            setClickableViews(itemView)
        }
    }

    private fun loadThumbnail(content: TDSMessageContentArticle) {
        val thumbnailUrl = content.getThumbnail()
        // The thumbnail is shown only when URLUtil accepts the URL; a null URL hides it and skips
        // the image request.
        val isValidUrl = URLUtil.isValidUrl(thumbnailUrl)

        binding.tdsTopicRelatedArticleListItemThumbnail.isVisible = isValidUrl
        if (thumbnailUrl != null) {
            binding.tdsTopicRelatedArticleListItemThumbnail.loadImage(
                thumbnailUrl, config = TDSImageLoader.Config(
                    roundedCornerRadius = 4.dpInt
                )
            )
        }
    }

    fun bindTo(message: TDSMessage, position: Int) {
        // Non-article content returns here, leaving the views with whatever they held before.
        val content = message.content as? TDSMessageContentArticle ?: return

        binding.tdsTopicRelatedArticleListItemTitle.text = content.title

        // Uses the article's own createdTime when it is non-empty, and falls back to the message's
        // sendTime otherwise.
        val timeDt = if (!content.createdTime.isNullOrEmpty()) {
            content.createdTime?.parseEpochTimeInMillis()
        } else {
            message.sendTime
        }
        val dtInYMD = content.createdTime?.let { it.parseEpochTimeInMillis() }
        // With subtitle "Sports" the text is "Sports‧" followed by the time text; a null or empty
        // subtitle gives the time text alone.
        binding.tdsTopicRelatedArticleListItemDate.text =
            if (!content.subtitle.isNullOrEmpty()) {
                "${content.subtitle}\u2027${TopicRelatedArticleView.TopicRelatedArticleTimeUtil.createTimeText(timeDt)}"
            } else {
                TopicRelatedArticleView.TopicRelatedArticleTimeUtil.createTimeText(timeDt)
            }

        loadThumbnail(content)
    }
}
