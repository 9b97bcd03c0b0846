package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

/**
 * A story row of the stream: title, provider, time, thumbnail and, when the story belongs to a
 * news story, an entry that opens it.
 */
class StoryItemViewHolder(
    itemView: View,
    private val listener: EventListener,
    private val streamStyle: StreamStyleManager.StreamStyle,
    forceThemeMode: (() -> StreamAdapterItem.ThemeMode?)? = null
) : StreamTypeViewHolder<StreamAdapterItem.StoryItem>(itemView, listener, forceThemeMode) {

    interface EventListener : StreamTypeViewHolder.EventListener {
        fun onNewsStoryEntryClicked(item: StreamAdapterItem, newsStory: NewsStory)
    }

    private val titleTv: TextView = itemView.findViewById(R.id.newsland_stream_story_item_title)
    private val providerTv: TextView = itemView.findViewById(R.id.newsland_stream_story_item_provider_name)
    private val timeTv: TextView = itemView.findViewById(R.id.newsland_stream_story_item_time)
    private val thumbnailContainer: View = itemView.findViewById(R.id.newsland_stream_story_item_thumbnail_container)
    private val thumbnailIv: ImageView = itemView.findViewById(R.id.newsland_stream_story_item_thumbnail_article)
    private val providerAvatar: View = itemView.findViewById(R.id.newsland_stream_story_item_thumbnail_provider)
    private val providerAvatarIv: ImageView = providerAvatar.findViewById(R.id.provider_avatar_image)
    private val newsStoryEntry: View = itemView.findViewById(R.id.newsland_stream_story_item_news_story)
    private val newsStoryTitleTv: TextView = newsStoryEntry.findViewById(R.id.news_story_item_title)

    override val commentView: CommentView = itemView.findViewById(R.id.newsland_stream_story_item_comment_count)

    init {
        newsStoryEntry.setOnClickListener {
            item.newsStory?.let { listener.onNewsStoryEntryClicked(item, it) }
        }
    }

    //region view binder

    override fun updateItemState(item: StreamAdapterItem.StoryItem) {
        super.updateItemState(item)

        // Content feedback dims the row most; a read story dims it one step.
        val hasContentFeedback = item.streamContent.hasContentFeedback
        val read = item.streamContent.isRead

        titleTv.setTextColor(
            when {
                hasContentFeedback -> color(R.color.common_text_tertiary_color)
                read -> color(R.color.common_text_secondary_color)
                else -> color(R.color.common_text_primary_color)
            }
        )
        val subColor = if (hasContentFeedback || read) {
            R.color.common_text_tertiary_color
        } else {
            R.color.common_text_secondary_color
        }
        providerTv.setTextColor(color(subColor))
        timeTv.setTextColor(color(subColor))
        commentView.setTintColor(subColor)
    }

    override fun handleForceThemeMode(theme: StreamAdapterItem.ThemeMode?) {
        super.handleForceThemeMode(theme)
        when (theme) {
            StreamAdapterItem.ThemeMode.LIGHT -> {
                titleTv.setTextColor(color(R.color.common_text_primary_color_light))
                providerTv.setTextColor(color(R.color.common_text_secondary_color_light))
                timeTv.setTextColor(color(R.color.common_text_secondary_color_light))
            }
            StreamAdapterItem.ThemeMode.DARK -> {
                titleTv.setTextColor(color(R.color.common_text_primary_color_dark))
                providerTv.setTextColor(color(R.color.common_text_secondary_color_dark))
                timeTv.setTextColor(color(R.color.common_text_secondary_color_dark))
            }
            null -> Unit
        }
    }

    override fun bind(data: StreamAdapterItem.StoryItem) {
        super.bind(data)

        with(data.streamContent) {
            titleTv.text = title
            providerTv.text = provider ?: ""

            // publishTime is in seconds.
            timeTv.text = publishTime?.let { publishTime ->
                DateUtil.getRelativeDateTimeString(
                    timeTv.context,
                    publishTime * 1000 // convert seconds to milliseconds
                ).toString() + getSpaceBetweenTimeAndComment(defaultLeastCount)
            }

            val thumbnailUrl = getThumbnailUrlByTag(
                when (streamStyle) {
                    StreamStyleManager.StreamStyle.NORMAL -> StreamAdapterItem.ThumbnailResolution.STORY_NORMAL
                    StreamStyleManager.StreamStyle.BIG_CARD -> StreamAdapterItem.ThumbnailResolution.STORY_BIG
                }
            )
            thumbnailContainer.isVisible = thumbnailUrl != null
            thumbnailUrl?.let {
                ImageLoader.load(it)
                    .centerCrop()
                    .defaultPlaceholder()
                    .roundCorner(pixelOffset(R.dimen.entity_p13n_stream_video_radius))
                    .into(thumbnailIv)
            }

            providerAvatar.isVisible = providerLogoUrl != null
            providerLogoUrl?.let {
                ImageLoader.load(it).circleCrop().into(providerAvatarIv)
            }
        }

        val newsStory = data.newsStory
        newsStoryEntry.isVisible = newsStory != null
        newsStoryTitleTv.text = newsStory?.displayName
    }

    /**
     * Only the first payload is checked; the read and feedback colours are refreshed when its
     * content id is this item's.
     */
    override fun partialBind(payloads: List<Any>) {
        super.partialBind(payloads)

        val payBundle = payloads.getOrNull(0) as? Bundle
        if (payBundle?.getString("key_need_partial_refresh_content_id") == item.streamContent.id) {
            updateItemState(item)
        }
    }

    //endregion

    companion object {

        //region view creators

        fun create(
            parent: ViewGroup,
            listener: EventListener,
            forceThemeMode: (() -> StreamAdapterItem.ThemeMode?)? = null,
            style: StreamStyleManager.StreamStyle = CommonModule.app.streamStyleManager.streamStyle
        ): StoryItemViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                when (style) {
                    StreamStyleManager.StreamStyle.NORMAL -> R.layout.item_newsland_story
                    StreamStyleManager.StreamStyle.BIG_CARD -> R.layout.item_newsland_story_bigcard
                },
                parent,
                false
            )
            return StoryItemViewHolder(itemView, listener, style, forceThemeMode)
        }

        //endregion
    }
}
