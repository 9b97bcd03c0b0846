package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

object MessageBubbleUtils {

    /**
     * Setup Session positions according to messages order
     */
    fun List<MessageBubble>.setupSessionPositions(channelType: TDSChannelType) {
        // Each bubble hands its resulting time id on to the next one, starting from the current time
        var interactionTimeId: Long? = System.currentTimeMillis()
        // Each bubble depends on its neighbours, so the list must already be in display order; the
        // first and last bubbles get a null neighbour.
        for (i in indices) {
            val prevMessageBubble = getOrNull(i - 1)
            val nextMessageBubble = getOrNull(i + 1)
            interactionTimeId = this[i].setupSessionPosition(prevMessageBubble, nextMessageBubble, channelType, interactionTimeId)
        }
    }
}
