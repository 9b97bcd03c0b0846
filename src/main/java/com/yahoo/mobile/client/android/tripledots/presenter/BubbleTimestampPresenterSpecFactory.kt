/*
 * Produces a bubble's clock timestamp, always formatted as hours and minutes and gated by the
 * bubble's session position rather than by a display mode.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class BubbleTimestampPresenterSpecFactory {

    private fun formatSendTimeOrNull(bubble: MessageBubble): String? {
        // Null when there is no message or send time; the send time is converted to seconds before
        // formatting.
        val sendTime = bubble.message?.sendTime ?: return null
        return sendTime.toSeconds().toTimeText(TDSDateTimeFormat.HM)
    }

    fun create(bubble: MessageBubble): BubbleTimestampPresenterSpec {
        val formattedSendTime = formatSendTimeOrNull(bubble)
        // Hidden for scheduled messages and when there is no time text, even where the position
        // allows a timestamp.
        val showTimestamp = bubble.sessionPosition.canShowTimestamp &&
            formattedSendTime != null && bubble.message?.isScheduledMessage != true
        return if (showTimestamp) {
            BubbleTimestampPresenterSpec(
                isVisible = true,
                text = formattedSendTime,
            )
        } else {
            BubbleTimestampPresenterSpec(
                isVisible = false,
                text = null,
            )
        }
    }
}
