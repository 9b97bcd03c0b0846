/*
 * Matches a bubble whose message is the recalled one or replies to it; a bubble with a null
 * message never matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

private class OnMessageRecalledPredicate(
    private val recallMessageId : String
) : (MessageBubble) -> Boolean {
    override fun invoke(bubble: MessageBubble): Boolean {
        return bubble.message?.messageId == recallMessageId
            || bubble.message?.replyMsgId == recallMessageId
    }
}
