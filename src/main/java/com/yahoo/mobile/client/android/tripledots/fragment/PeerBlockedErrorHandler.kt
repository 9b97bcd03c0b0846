/*
 * Picks the user-facing reaction to a failed send by error code: a blocked-confirmation dialog for
 * either blacklist code, a toast plus a message-limit dialog when the activity channel's message
 * cap is exceeded, and an error log for any other code. All UI is shown through the owning
 * fragment's child fragment manager, using its view model's current values.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.applyDefault
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

/**
 * Handles peer-blocked errors when sending a message.
 *
 * This class is invoked from [ChannelFragment.onSendingMessagePeerBlockedOccurred] to display the
 * appropriate error dialog based on the specific [TDSErrorCode].
 */
private class PeerBlockedErrorHandler(
    private val errorCode: TDSErrorCode,
    private val fragment: ChannelFragment
) {

    suspend fun run() {
        when (errorCode) {
            TDSErrorCode.IM_BLACKLIST_BLOCK_BY_RECEIVER,
            TDSErrorCode.IM_BLACKLIST_BLOCK_RECEIVER -> {
                fragment.dialogFactory.confirmGotBlocked(
                    themedContext = fragment.themedContext,
                    childFragmentManager = fragment.childFragmentManager
                )
            }
            TDSErrorCode.IM_EXCEED_MAX_ACTIVITY_CHANNEL_MESSAGE_COUNT -> {
                fragment.showToastHandler(errorCode.message, TDSToastType.ERROR)

                // Missing limitation data falls back to 0 for both the limit and the current
                // count, so a null value shows the dialog with 0 and 0.
                val messageLimitation = fragment.viewModel.messageLimitation.value
                val bcSubscription =
                    fragment.viewModel.bcSubscription.value ?: BcSubscription().applyDefault()
                val msgLimitDialog = MessageLimitationDialogFragment.newInstance(
                    MessageLimitationDialogFragment.Scenario.LimitExceeded,
                    messageLimitation?.limit ?: 0,
                    messageLimitation?.currentMsgCount ?: 0,
                    bcSubscription
                ).apply {
                    // The listener gets the same subscription object that was passed to the
                    // dialog.
                    setEventListener(MessageLimitationListener(fragment, bcSubscription))
                }
                msgLimitDialog.show(
                    fragment.childFragmentManager,
                    "MessageLimitationDialogFragment"
                )
            }
            else -> TDSLog.e("ChannelFragment", "onSendingMessagePeerBlockedOccurred: $errorCode")
        }
    }
}
