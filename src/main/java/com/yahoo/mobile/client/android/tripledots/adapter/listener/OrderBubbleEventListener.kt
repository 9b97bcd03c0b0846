/*
 * Extends the common bubble callbacks with one for a tap on an order bubble.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface OrderBubbleEventListener : CommonBubbleEventListener {

    fun onBubbleOrderClicked(bubble: MessageBubble)
}
