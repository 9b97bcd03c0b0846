package com.yahoo.mobile.client.android.tripledots.adapter

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Maps a bubble to its view type. Content kind is combined with how the bubble is presented and
 * who sent it, so one content kind can yield several layouts.
 */
internal fun MessageBubble.toAdapterViewType(): TDSMessageAdapterViewType {
    val isAttached = sendingStatus == MessageBubble.SendingStatus.ATTACHED
    val isDraft = sendingStatus == MessageBubble.SendingStatus.DRAFT
    // Full-width display takes precedence over the attached state. An attached full-width bubble
    // becomes FULL_WIDTH, not ATTACHED.
    val presentType = if (config.showAsFullWidth) {
        if (isDraft) TDSMessageAdapterViewType.PresentType.FULL_WIDTH_IN_DRAFT
        else TDSMessageAdapterViewType.PresentType.FULL_WIDTH
    } else {
        when {
            isAttached -> TDSMessageAdapterViewType.PresentType.ATTACHED
            isDraft -> TDSMessageAdapterViewType.PresentType.DEFAULT_IN_DRAFT
            else -> TDSMessageAdapterViewType.PresentType.DEFAULT
        }
    }
    // Event messages always use the OTHERS layout, even when the current user sent them.
    val senderType = if (isSentByMe && !isEventMessage) {
        TDSMessageAdapterViewType.SenderType.ME
    } else {
        TDSMessageAdapterViewType.SenderType.OTHERS
    }
    // A hidden message collapses to HideMessage whatever its content is, and that check comes
    // before the content switch.
    return if (isHiddenMessage) {
        TDSMessageAdapterViewType.HideMessage
    } else {
        // A null message or null content falls through to the else branch.
        when (val content = message?.content) {
            is TDSMessageContentText ->
                TDSMessageAdapterViewType.Text(presentType, senderType)

            is TDSMessageContentImage ->
                TDSMessageAdapterViewType.Image(presentType, senderType)

            is TDSMessageContentSticker ->
                TDSMessageAdapterViewType.Sticker(presentType, senderType)

            is TDSMessageContentListing ->
                TDSMessageAdapterViewType.Listing(presentType, senderType)

            is TDSMessageContentOrder ->
                TDSMessageAdapterViewType.Order(presentType, senderType)

            is TDSMessageContentAutoQna ->
                TDSMessageAdapterViewType.AutoQna(presentType, senderType)

            is TDSMessageContentAutoMsg ->
                if (content.richContent?.content is TDSMessageContentText) {
                    // An auto message is only rendered when its rich content is text. Any other
                    // payload, or a missing one, is treated as unsupported.
                    TDSMessageAdapterViewType.AutoMsg(presentType, senderType)
                } else {
                    TDSMessageAdapterViewType.Unsupported
                }

            is TDSMessageContentSystem ->
                TDSMessageAdapterViewType.System

            is TDSMessageContentVideo ->
                if (TDSEnvironment.config.videoComponent == null) {
                    // Without a configured video component there is nothing to play the video, so
                    // it is shown as unsupported.
                    TDSMessageAdapterViewType.Unsupported
                } else {
                    TDSMessageAdapterViewType.Video(presentType, senderType)
                }

            is TDSMessageContentCollection ->
                TDSMessageAdapterViewType.Collection(
                    content.theme ?: "1",
                    presentType,
                    senderType
                )

            is TDSMessageContentCampaign ->
                TDSMessageAdapterViewType.Campaign(presentType, senderType)

            is TDSMessageContentEvent ->
                TDSMessageAdapterViewType.Event(presentType, senderType)

            is TDSMessageContentCarousel ->
                TDSMessageAdapterViewType.Carousel(presentType, senderType)

            is TDSMessageContentBizConnectCoupon ->
                TDSMessageAdapterViewType.BizconnectCoupon(presentType, senderType)

            else ->
                addMessageSpec?.let { spec -> TDSMessageAdapterViewType.BubbleEditorFooter(spec) }
                    ?: TDSMessageAdapterViewType.Unsupported
        }
    }
}
