/*
 * Predicate matching bubbles whose message event id equals the given id; a bubble with no message
 * or event never matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class MessageBubbleEventIdFilter(private val eventId: String): (MessageBubble) -> Boolean {
    override fun invoke(bubble: MessageBubble): Boolean {
        return bubble.message?.event?.id == eventId
    }
}
