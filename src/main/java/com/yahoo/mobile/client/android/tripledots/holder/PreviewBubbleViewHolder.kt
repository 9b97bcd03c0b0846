/*
 * Shows a preview bubble for a collection or campaign message, with a title, subtitle, image and a
 * remove button whose clicks go to the listener. Collection content is filled in straight from the
 * message. Campaign content needs extra data from the ChannelCache, and while that is missing the
 * holder shows a loader and asks the listener to fetch it. Content of any other type leaves the
 * views as they were, apart from the subtitle visibility check.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.SenderType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.PreviewBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.setTint

class PreviewBubbleViewHolder(
    itemView: View,
    override val listener: PreviewBubbleEventListener?,
    presentType: PresentType,
    senderType: SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    private val pendingViewStub =
        itemView.findViewById<ViewStub>(R.id.tds_bubble_pending_view_stub)
    private val imageIv = itemView.findViewById<ImageView>(R.id.tds_iv_message_bubble_preview)
    private val titleTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_preview_title)
    private val subtitleTv =
        itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_preview_subtitle)
    private val removeIv = itemView.findViewById<ImageView>(R.id.tds_iv_message_bubble_preview_remove)
    /**
     * The stub is inflated once when the holder is created, so bindData only toggles the loader's
     * visibility.
     */
    private val loader = pendingViewStub.inflate()

    init {
        // This bubble is not the bindData parameter. It is read when the click fires, so the click
        // reports whichever bubble the holder refers to at that moment.
        removeIv.getThrottle().setOnClickListener {
            listener?.onBubbleRemoveClicked(bubble)
        }
    }

    fun bindData(bubble: MessageBubble, channelCache: ChannelCache) {
        val content = bubble.message?.content
        when {
            content is TDSMessageContentCollection -> {
                loader.isVisible = false
                subtitleTv.text = string(R.string.tds_message_bubble_collection_subtitle)
                titleTv.text = content.title
                // With no blocks the image is not touched and keeps whatever a previous bind
                // loaded.
                content.blocks.firstOrNull()?.let {
                    imageIv.loadImage(it.image?.thumbnail?.url)
                }
            }
            content is TDSMessageContentCampaign -> {
                channelCache.getCampaignExtraOrNull(content)?.let {
                    loader.isVisible = false
                    subtitleTv.text = string(R.string.tds_message_bubble_campaign_subtitle)
                    titleTv.text = it.title
                    imageIv.background = R.drawable.tds_bg_message_bubble_campaign_activated.drawable()
                    imageIv.setImageResource(R.drawable.tds_vt_ic_ec_coupon)
                    imageIv.setTint(Color.WHITE)
                    imageIv.scaleType = ImageView.ScaleType.CENTER
                } ?: let {
                    loader.isVisible = true
                    listener?.requestExtra(bubble)
                }
            }
        }
        // Visibility follows the subtitle text left after the branches above, which for a pending
        // or unmatched bubble is the text from the previous bind.
        subtitleTv.isVisible = subtitleTv.text.isNotEmpty()
    }
}
