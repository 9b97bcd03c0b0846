package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/** Returns true if this item corresponds to given message. */
private class RebindMessageMatcher(
    private val targetMessage: TDSMessage
) : (MessageBubble) -> Boolean {

    /**
     * Matches by content only, so different messages with equal content all match.
     */
    override fun invoke(item: MessageBubble): Boolean = item.message?.content == targetMessage.content
}
