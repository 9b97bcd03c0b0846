/*
 * A predicate that matches a bubble whose message content equals the given content by ==. A bubble
 * with no message never matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class ChannelViewModelGetLotteryFilter(private val content: TDSMessageContent) : (MessageBubble) -> Boolean {
    override operator fun invoke(bubble: MessageBubble): Boolean = (bubble.message?.content == content)
}
