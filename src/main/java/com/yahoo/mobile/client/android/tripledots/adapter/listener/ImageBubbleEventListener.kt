/*
 * Extends the common bubble callbacks with one for a tap on a bubble's image.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface ImageBubbleEventListener : CommonBubbleEventListener {

    fun onBubbleImageClicked(bubble: MessageBubble)
}
