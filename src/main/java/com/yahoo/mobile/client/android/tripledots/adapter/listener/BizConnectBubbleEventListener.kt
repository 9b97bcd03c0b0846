/*
 * Extends the common bubble callbacks with one for an add-friend tap on a bubble.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface BizConnectBubbleEventListener : CommonBubbleEventListener {
    fun onAddFriendClicked(bubble: MessageBubble)
}
