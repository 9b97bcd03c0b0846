/*
 * Sends a prepared video bubble through bubbleSender for the channel. A scroll to the bottom is
 * scheduled only when the send returns without throwing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal suspend fun ChannelViewModel.sendVideoMessage(channel: TDSChannel, channelType: TDSChannelType, bubble: MessageBubble) {
    try {
        bubbleSender.sendBubble(channel, channelType, bubble)
        autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
        messageDataSource.notifyDataSetChanged("retrySendingMessageBubble video")
    } catch (t: Throwable) {
        messageDataSource.notifyDataSetChanged("retrySendingMessageBubble video fail")
        telemetryTracker.logEvent(t)
    }
}
