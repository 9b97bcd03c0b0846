package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus
import com.yahoo.mobile.client.android.tripledots.uimodel.isRegulationFakeMessage

/**
 * Turns the loaded pages of a channel into the bubbles the list shows: merges a new page with the
 * shown bubbles by direction, puts the channel's regulation bubbles at the end the regulation
 * position names (once that end is reached), keeps the attached bubble last, marks the first
 * unread bubble and the last of my bubbles the peer has read, and lays out the session positions.
 */
internal class MessageBubblesTransformer(
    private val spec: TDSChannelTabUiSpec,
    attachedMessageContent: TDSMessageContent?
) {

    var attachedMessageBubble: MessageBubble? = attachedMessageContent?.let { content ->
        MessageBubble(
            content.createMessage().apply { isSentByMe = true },
            SendingStatus.ATTACHED
        ).apply { timestampDisplayMode = spec.timestampDisplayMode }
    }
        private set

    /** The bubble of mine that carries the read mark, null when none does yet. */
    var readMarkBubble: MessageBubble? = null
        private set

    /** Index of the first unread bubble (the one with the unread divider) in the last result. */
    var lastReadBubbleIndexOrNull: Int? = null
        private set

    private var unreadDividerBubble: MessageBubble? = null

    private var regulationPosition = TDSChannelRegulationPosition.BOTTOM

    fun updateRegulationPosition(position: TDSChannelRegulationPosition) {
        regulationPosition = position
    }

    fun clearAttachedMessage() {
        attachedMessageBubble = null
    }

    fun transform(
        channel: TDSChannel?,
        pagination: MessagePagination,
        currentBubbles: List<MessageBubble>,
        newBubbles: List<MessageBubble>,
        direction: ChannelViewModel.LoadMoreDirection,
        enablePreviewMode: Boolean
    ): List<MessageBubble> {
        val isInitialLoad = currentBubbles.isEmpty()
        // The fake bubbles are put back below, where they belong after this page
        val shown = currentBubbles.filter {
            !it.isRegulationFakeMessage() && it.sendingStatus != SendingStatus.ATTACHED
        }
        val result = when (direction) {
            ChannelViewModel.LoadMoreDirection.PrevPage -> newBubbles + shown
            ChannelViewModel.LoadMoreDirection.NextPage -> shown + newBubbles
            ChannelViewModel.LoadMoreDirection.BiDirection -> newBubbles
        }.toMutableList()

        if (!enablePreviewMode) {
            val regulations = channel?.rules.orEmpty().map {
                MessageBubble.convertRegulationToBubble(it, channel?.creatorId).apply {
                    timestampDisplayMode = spec.timestampDisplayMode
                }
            }
            when (regulationPosition) {
                TDSChannelRegulationPosition.TOP -> if (!pagination.canLoadPrevPage()) result.addAll(0, regulations)
                TDSChannelRegulationPosition.BOTTOM -> if (!pagination.canLoadNextPage()) result.addAll(regulations)
            }
            val attached = attachedMessageBubble
            if (attached != null && !pagination.canLoadNextPage()) {
                result.add(attached)
            }
        }

        if (isInitialLoad) {
            markFirstUnreadBubble(channel, result)
        }
        lastReadBubbleIndexOrNull = unreadDividerBubble?.let { bubble ->
            result.indexOf(bubble).takeIf { it >= 0 }
        }
        if (readMarkBubble != null && readMarkBubble !in result) {
            readMarkBubble = null
        }
        layoutSessions(channel, result)
        return result
    }

    fun setupSessionPosition(channel: TDSChannel?, bubbles: List<MessageBubble>, bubble: MessageBubble) {
        if (bubble !in bubbles) {
            return
        }
        layoutSessions(channel, bubbles)
    }

    /**
     * Moves the read mark to the last of my bubbles that the other members have read, as the read
     * info in the cache says.
     */
    fun markMyMessageAsRead(channelCache: ChannelCache, bubbles: List<MessageBubble>) {
        val myUserId = UserProfileRegistry.getCurrentRegisterId() ?: return
        val lastRead = channelCache.findReadBubbles(myUserId, bubbles)
            .maxByOrNull { it.message?.sendTime ?: 0L } ?: return
        val current = readMarkBubble
        if (current != null && (current.message?.sendTime ?: 0L) > (lastRead.message?.sendTime ?: 0L)) {
            return
        }
        current?.displayReadMark = false
        lastRead.displayReadMark = true
        readMarkBubble = lastRead
    }

    private fun markFirstUnreadBubble(channel: TDSChannel?, bubbles: List<MessageBubble>) {
        unreadDividerBubble?.displayUnreadDivider = false
        unreadDividerBubble = null
        val lastReadTimestamp = channel?.lastReadTimestamp ?: return
        val firstUnread = bubbles.firstOrNull { bubble ->
            val message = bubble.message ?: return@firstOrNull false
            bubble.sendingStatus == SendingStatus.SENT && !message.isSentByMe &&
                (message.sendTime ?: 0L) > lastReadTimestamp
        } ?: return
        firstUnread.displayUnreadDivider = true
        unreadDividerBubble = firstUnread
    }

    private fun layoutSessions(channel: TDSChannel?, bubbles: List<MessageBubble>) {
        val channelType = channel?.type ?: TDSChannelType.UNKNOWN
        var prevShownTimestamp: Long? = null
        bubbles.forEachIndexed { index, bubble ->
            prevShownTimestamp = bubble.setupSessionPosition(
                bubbles.getOrNull(index - 1),
                bubbles.getOrNull(index + 1),
                channelType,
                prevShownTimestamp
            )
        }
    }
}
