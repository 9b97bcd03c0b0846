/*
 * Predicate over message bubbles that matches bubbles whose message content equals the given
 * content; a bubble without a message never matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class RequestExtra2OnFailure(
    private val content: TDSMessageContent
) : (MessageBubble) -> Boolean {
    override fun invoke(it: MessageBubble): Boolean {
        return it.message?.content == content
    }
}
