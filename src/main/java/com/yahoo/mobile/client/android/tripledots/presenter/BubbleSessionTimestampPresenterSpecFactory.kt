/*
 * Builds a bubble's session timestamp label. formatSendTimeOrNull picks the text format from the
 * display mode, and create decides whether the label shows at all. The result is a spec of the
 * type that BubbleTimestampBySessionPresenter binds.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.text.format.DateUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class BubbleSessionTimestampPresenterSpecFactory(
    private val displayMode: TDSTimestampDisplayMode
) {

    private fun formatSendTimeOrNull(bubble: MessageBubble): String? {
        // No message or no send time gives null, which later hides the label.
        val sendTime = bubble.message?.sendTime ?: return null
        val sendTimeSec = sendTime.toSeconds()

        // SESSION mode shows a clock time and adds the date when the bubble is flagged to show it.
        // Any other mode shows the localized today string for today's messages and a
        // year-month-day date otherwise.
        return if (displayMode == TDSTimestampDisplayMode.SESSION) {
            if (bubble.isDateShown) {
                sendTimeSec.toTimeText(TDSDateTimeFormat.YMDHM)
            } else {
                sendTimeSec.toTimeText(TDSDateTimeFormat.HM)
            }
        } else {
            val sendTime = bubble.message?.sendTime ?: 0L
            if (DateUtils.isToday(sendTime)) {
                string(R.string.tds_time_today)
            } else {
                sendTimeSec.toTimeText(TDSDateTimeFormat.YMD)
            }
        }
    }

    fun create(bubble: MessageBubble): BubbleSessionTimestampPresenterSpec {
        val formattedSendTime = formatSendTimeOrNull(bubble)

        // Shown only when the session position allows it, a text exists and the message is not
        // scheduled; a null message reads as not scheduled because of the != true check.
        val showSessionTimestamp = bubble.sessionPosition.canShowSessionTimestamp &&
            formattedSendTime != null && bubble.message?.isScheduledMessage != true

        return if (showSessionTimestamp) {
            BubbleSessionTimestampPresenterSpec(
                isVisible = true,
                text = formattedSendTime,
            )
        } else {
            BubbleSessionTimestampPresenterSpec(
                isVisible = false,
                text = null,
            )
        }
    }
}
