/*
 * Requests a change to the channel's notification setting through the view model and reports the
 * outcome. On Succeed, the input panel listener learns that "tag_notification" now has the
 * requested state. On Failed, the error goes to the fragment's error handler. Any other result is
 * ignored.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.UpdateNotificationResult
import com.yahoo.mobile.client.android.tripledots.listener.InputPanelFunctionStatusListener

internal class NotificationClickedAction(
    private val fragment: ChannelFragment,
    private val isEnabled: Boolean,
    private val listener: InputPanelFunctionStatusListener,
) {

    suspend operator fun invoke() {
        val result = fragment.viewModel.updateNotificationState(isEnabled)

        if (result is UpdateNotificationResult.Succeed) {
            listener.onFunctionStatusChanged("tag_notification", isEnabled)
        } else if (result is UpdateNotificationResult.Failed) {
            fragment.onErrorOccurred.invoke(result.error)
        }
    }
}
