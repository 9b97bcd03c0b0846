package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * True when one of the loaded bubbles holds a message from someone else sent after the channel
 * was last read. Without a channel or a read time nothing counts as unread.
 */
fun TDSChannel?.hasUnreadMessage(bubbles: List<MessageBubble>): Boolean {
    val lastReadTimestamp = this?.lastReadTimestamp ?: return false
    return bubbles.any { bubble ->
        val message = bubble.message ?: return@any false
        !message.isSentByMe && (message.sendTime ?: 0L) > lastReadTimestamp
    }
}
