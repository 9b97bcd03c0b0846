/*
 * Predicate matching message bubbles whose message displaySender equals the given sender ID; a
 * bubble with no message never matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class RequestUserInfoSenderMatch(
    private val senderId: String
) : (MessageBubble) -> Boolean {
    override fun invoke(it: MessageBubble): Boolean {
        return it.message?.displaySender == senderId
    }

}
