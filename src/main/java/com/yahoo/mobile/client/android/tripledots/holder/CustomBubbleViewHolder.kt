/*
 * Binds a chat bubble that hosts a custom message view. The shared bubble parts are bound by
 * WrapperBubbleViewHolder first. Then the holder computes the allowed actions for the message in
 * the current channel and turns swipe-to-reply on only when that action list permits a reply. The
 * optional custom message delegate takes part in that action calculation. getCustomMessageView
 * exposes the hosted view.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CustomBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.toAdapterViewType
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.canReply
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.MessageActionUtils

class CustomBubbleViewHolder(
    itemView: View,
    listener: CustomBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType,
    private val customMessageViewDelegate: TDSCustomMessageViewDelegate? = null,
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    override fun bindData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        bubbleStyle: TDSBubbleStyle?,
        timestampDisplayMode: TDSTimestampDisplayMode,
        channelTabUiSpec: TDSChannelTabUiSpec,
        emojiList: List<FeelingPickerType.Feeling>,
    ) {
        // Base binding runs first; only the swipe-to-reply setting is decided here afterwards.
        super.bindData(
            bubble,
            channelCache,
            bubbleStyle,
            timestampDisplayMode,
            channelTabUiSpec,
            emojiList,
        )
        val message = bubble.message
        val messageType = message?.content?.messageType
        // Inside run, type and isOwner() refer to the current channel from the cache.
        channelCache.requireCurrentChannel().run {
            // If the channel type or the message type is null, setEnableSwipeToReply is not
            // called. A recycled holder then keeps whatever setting its previous bind left.
            type?.let {
                if (messageType != null) {
                    // The action list depends on the message type (combined with its event type),
                    // the channel type, whether the message was sent by me, ownership, the
                    // delegate, the bubble's view type and read-only state. A null message reads
                    // as not sent by me and not read-only.
                    val typeList = MessageActionUtils.getActionList(
                        MessageType.getType(messageType, message?.event?.type),
                        it,
                        message?.isSentByMe == true,
                        isOwner(),
                        customMessageViewDelegate,
                        bubble.toAdapterViewType(),
                        message?.isReadOnly == true
                    )
                    setEnableSwipeToReply(typeList.canReply())
                }
            }
        }
    }

    /**
     * Returns the first child of the content container, or null when the container has no
     * children.
     */
    fun getCustomMessageView(): View? = contentContainer.getChildAt(0)
}
