/*
 * Schedules messages to be sent at timeToSend. They are processed by handleMessage, then handed to
 * the view model with a ScheduleMessageCallback that reports the later outcome.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import java.util.concurrent.CancellationException

internal suspend fun ChannelFragment.sendScheduleMessage(
    resultCallback: TDSCallback<Unit>?,
    timeToSend: Long,
    messages: List<TDSMessage>,
) {
    try {
        val progressCallback = resultCallback as? ProgressCallback<Unit>
        viewModel.postScheduleMessage(
            timeToSend,
            handleMessage(messages, progressCallback),
            ScheduleMessageCallback(progressCallback, resultCallback)
        )
    } catch (t: Throwable) {
        // Cancellation is swallowed without logging or callback. Any other throw is logged to
        // telemetry and passed to onFailure.
        if (t is CancellationException) {
        } else {
            telemetryTracker.logEvent(t)
            resultCallback?.onFailure(t)
        }
    }
}
