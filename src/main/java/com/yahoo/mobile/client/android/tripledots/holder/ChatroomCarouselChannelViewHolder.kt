/*
 * Fills a recycled carousel row for a chat channel with its avatar, unread badge, HTML-rendered
 * title, an optional label and a message preview. The environment property is read once per holder
 * and feeds a lazily built avatar spec factory, which the recommendation subclass also uses. Click
 * forwarding for the whole row is registered once in init. bindTo is a suspend function, so
 * callers must run it from a coroutine.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemChatroomCarouselChannelBinding
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.presenter.CarouselAvatarPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.CarouselAvatarPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils

open class ChatroomCarouselChannelViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    inflateItemView(
        parent,
        R.layout.tds_item_chatroom_carousel_channel
    )
) {
    /**
     * Only the second element of the required property pair is used; the `as` cast throws if it is
     * not a TDSEnvironment.Property.
     */
    private val property = TDSEnvironment.requireProperty().second as TDSEnvironment.Property

    private val binding = TdsItemChatroomCarouselChannelBinding.bind(itemView)

    /**
     * Public and lazy so that one factory per holder serves every bind, including binds in the
     * subclass.
     */
    val avatarSpecBuilder: CarouselAvatarPresenterSpecFactory by lazy {
        CarouselAvatarPresenterSpecFactory(property)
    }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    suspend fun bindTo(item: CarouselItem.Channel, campaignDataSource: TDSCampaignDataSource?) {
        val avatarSpec = avatarSpecBuilder.create(item.avatarUrl)
        CarouselAvatarPresenter(avatarSpec).bindTo(binding.tdsIvChatroomCarouselBaseAvatar)

        with(binding.tdsTvChatroomCarouselBaseBadge) {
            val unread = item.unreadCount
            updateNumber(unread)
            // A count of 3 shows the badge with 3; zero or any negative count hides it.
            isVisible = unread > 0
        }

        binding.tdsTvChatroomCarouselBaseName.text = HtmlUtils.fromHtml(item.title)

        val previewMessage = item.previewMessage

        // Backfill is checked first, so a backfill item whose preview is a coupon still gets the
        // recommend label.
        val label = when {
            item.isBackfill -> {
                string(R.string.tds_label_recommend)
            }
            previewMessage.content is TDSMessageContentBizConnectCoupon -> {
                string(R.string.tds_biz_connect_coupon)
            }
            else -> {
                null
            }
        }
        // When label is null the old text from a recycled row stays in place, but the view is
        // hidden.
        binding.tdsTvChatroomCarouselBaseLabel.apply {
            label?.let { binding.tdsTvChatroomCarouselBaseLabel.text = it }
            label?.let { isVisible = true } ?: run { isVisible = false }
        }

        // Hidden on every bind so a recycled row never keeps a timer from its previous item; the
        // timer view is then passed to setData together with the preview.
        binding.tdsTextChatroomCarouselBaseCountdownTimer.isVisible = false

        binding.tdsMessagePreview.setData(
            previewMessage,
            campaignDataSource,
            item.lottery,
            binding.tdsTextChatroomCarouselBaseCountdownTimer
        )
    }
}
