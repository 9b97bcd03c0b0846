/*
 * Defines the user actions that a message bubble forwards to its host. These include retry,
 * download, analytics, removal, avatar taps, swipe-to-reply, link taps, draft edits and long
 * presses.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface BubbleActionListener {

    fun onBubbleRetryClicked(bubble: MessageBubble)

    fun onBubbleDownloadClicked(bubble: MessageBubble)

    fun onBubbleAnalyticsClicked(bubble: MessageBubble)

    fun onBubbleRemoveClicked(bubble: MessageBubble)

    fun onAvatarClicked(bubble: MessageBubble)

    fun onSwipeToReplyMessage(bubble: MessageBubble)

    /**
     * Link taps pass the URL, a nullable TDSMessage and an index rather than a MessageBubble.
     */
    fun onLinkClicked(url: String, message: TDSMessage?, index: Int)

    /**
     * The draft callbacks also receive the item position, unlike the other bubble callbacks.
     */
    fun onDraftRemoveClicked(bubble: MessageBubble, position: Int)

    fun onDraftEditClicked(bubble: MessageBubble, position: Int)

    fun onReplyMessageViewClicked(replyMsgId: String)

    /**
     * These two methods have default bodies that return false, so implementers need not override
     * them; x and y come with the bubble's view.
     */
    fun onBubbleEmojiClicked(bubble: MessageBubble, messageBubbleView: ViewGroup, x: Int, y: Int): Boolean = false

    fun onBubbleLongClicked(bubble: MessageBubble, messageBubbleView: ViewGroup, x: Int, y: Int): Boolean = false
}
