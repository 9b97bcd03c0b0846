/*
 * Builds the timestamp label spec for a message bubble. A formatted send time is shown only for
 * scheduled messages.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class BubbleCreatedTimestampPresenterSpecFactory {
    private fun formatSendTimeOrNull(bubble: MessageBubble): String? {
        // Returns null when there is no message or no sendTime. Otherwise the time is converted to
        // seconds, formatted as year-month-day hour-minute, and put into the scheduled edit-time
        // string resource.
        return bubble.message?.sendTime?.let { sendTime ->
            R.string.tds_scheduled_bubble_edit_time.string(sendTime.toSeconds().toTimeText(TDSDateTimeFormat.YMDHM))
        }
    }

    fun create(bubble: MessageBubble): BubbleCreatedTimestampPresenterSpec {
        val sendTimeText= formatSendTimeOrNull(bubble)
        // A scheduled message with no sendTime still gives a visible spec, with null text.
        return if (bubble.message?.isScheduledMessage == true) {
            BubbleCreatedTimestampPresenterSpec(isVisible = true, text = sendTimeText)
        } else {
            BubbleCreatedTimestampPresenterSpec(isVisible = false, text = null)
        }
    }
}
