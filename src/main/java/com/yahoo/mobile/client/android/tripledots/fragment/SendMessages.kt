/*
 * Sends messages from the channel fragment. Each batch is processed by handleMessage and posted
 * through the view model, then progress is set to 100 and success is reported.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal suspend fun ChannelFragment.sendMessages(
    callback: TDSCallback<Unit>?,
    messages: List<TDSMessage>
) {
    try {
        // Progress updates happen only if the callback is also a ProgressCallback.
        val processCallback = callback as? ProgressCallback<Unit>

        val secureMessages = handleMessage(messages, processCallback)

        viewModel.postMessages(secureMessages)
        processCallback?.onProgressUpdated(100)
        callback?.onSuccess(Unit)
    } catch (t: Throwable) {
        callback?.onFailure(t)
    }
}
