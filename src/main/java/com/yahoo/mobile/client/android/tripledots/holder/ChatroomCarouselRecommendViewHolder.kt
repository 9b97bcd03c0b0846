/*
 * Reuses the channel row layout and the parent's setup to show a recommended channel as an image
 * collection instead of a message preview. At construction the preview container is filled with
 * the THEME_8 collection. Each bind inflates it again only when the image count calls for a
 * different theme, and collectionTheme records which theme is currently inflated. The label is
 * always set to recommend, and the badge and timer are always hidden.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemChatroomCarouselChannelBinding
import com.yahoo.mobile.client.android.tripledots.presenter.CarouselAvatarPresenter
import com.yahoo.mobile.client.android.tripledots.ui.CollectionImageInflater
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils

class ChatroomCarouselRecommendViewHolder(parent: ViewGroup) :
    ChatroomCarouselChannelViewHolder(parent) {
    /**
     * A second binding over the same itemView the parent already bound; both refer to the same
     * child views.
     */
    private val binding = TdsItemChatroomCarouselChannelBinding.bind(itemView)

    private val collectionImageInflater = CollectionImageInflater(itemView.context)

    /**
     * Must match the theme inflated in init, or the first bind will skip a needed reinflation.
     */
    private var collectionTheme = CollectionTheme.THEME_8

    init {
        collectionImageInflater.inflate(binding.tdsMessagePreview, collectionTheme)

        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: CarouselItem.Recommendation) {
        val channel = item.channel
        val avatarSpec =
            avatarSpecBuilder.create(channel.avatarUrl)
        CarouselAvatarPresenter(avatarSpec).bindTo(binding.tdsIvChatroomCarouselBaseAvatar)

        // Pick a collection layout by how many images the channel has
        val nextCollectionTheme = when (channel.images.size) {
            0, 1 -> CollectionTheme.THEME_1
            2 -> CollectionTheme.THEME_2
            3 -> CollectionTheme.THEME_6
            else -> CollectionTheme.THEME_8
        }
        // Example: the row last showed 5 images (THEME_8) and now gets 2 (THEME_2), so the old
        // views are removed and the container is inflated again. Counts of 0 and 1 share THEME_1,
        // so switching between them skips this step.
        if (collectionTheme != nextCollectionTheme) {
            binding.tdsMessagePreview.removeAllViews()
            collectionImageInflater.inflate(binding.tdsMessagePreview, nextCollectionTheme)
            collectionTheme = nextCollectionTheme
        }
        // Runs on every bind, whether or not the layout was replaced.
        collectionImageInflater.loadImage(channel.images)

        binding.tdsTvChatroomCarouselBaseName.text = HtmlUtils.fromHtml(channel.title)

        // Set on every bind so that it overwrites whatever a recycled row held before.
        binding.tdsTvChatroomCarouselBaseLabel.apply {
            text = string(R.string.tds_label_recommend)
            isVisible = true
        }

        binding.tdsTvChatroomCarouselBaseBadge.isVisible = false

        binding.tdsTextChatroomCarouselBaseCountdownTimer.isVisible = false
    }
}
