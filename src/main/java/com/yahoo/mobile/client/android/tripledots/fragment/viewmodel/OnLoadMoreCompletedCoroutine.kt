/*
 * After older messages load, fetches read-count info for the new bubbles; failures are logged,
 * passed to onErrorOccurred if set, and sent to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal suspend fun ChannelViewModel.onLoadMoreCompletedCoroutine(newMessages: List<MessageBubble>) {
    try {
        fetchMessageReadCountInfoIfNeeded(newMessages)

    } catch (t: Throwable) {
        TDSLog.e("ChannelViewModel", "[onLoadMoreCompleted]${t.getStackTraceString()}")
        onErrorOccurred?.invoke(t)
        telemetryTracker.logEvent(t)
    } finally {
        // This runs on success and failure alike, so the loading flag always clears.
        _messageReadCountLoading.value = false
    }
}
