/*
 * Runs the block or unblock flow for a channel user. It suspends on a confirmation dialog, then
 * asks the view model to update the block state and reports the result. On success it shows a
 * toast and notifies the listener. On failure it shows an error toast or passes the error to the
 * fragment's error callback, and it logs the failure to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.UpdateChannelBlockedResult
import com.yahoo.mobile.client.android.tripledots.listener.InputPanelFunctionStatusListener
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

internal suspend fun ChannelFragment.updateChannelBlockStateAsync(
    isBlocked: Boolean,
    userId: String,
    listener: InputPanelFunctionStatusListener?
) {
    val isConfirmed = isBlocked.run {
        if (this) {
            dialogFactory.confirmBlockChannel(themedContext, childFragmentManager)
        } else {
            dialogFactory.confirmUnblockChannel(themedContext, childFragmentManager)
        }
    }

    // Declining the dialog ends the flow without calling the view model or the listener.
    if (!isConfirmed) return

    when (val result = viewModel.updateBlockState(userId, isBlocked)) {
        is UpdateChannelBlockedResult.Succeed -> {
            val successMessage = if (isBlocked) {
                string(R.string.tds_channel_block_successful)
            } else {
                string(R.string.tds_channel_unblock_successful)
            }

            showToastHandler.invoke(successMessage, TDSToastType.NORMAL)

            // The listener gets the new state under the tag_block key and is skipped when null.
            listener?.onFunctionStatusChanged(
                "tag_block",
                isBlocked
            )
        }
        is UpdateChannelBlockedResult.Failed -> {
            val errorCode = result.error.getFirstErrorCode()
            // Only this one error code gets a direct error toast; every other error goes to
            // onErrorOccurred.
            if (errorCode == TDSErrorCode.ADD_IM_BLACKLIST_FAIL_WHEN_VALID_ORDER_OR_BID) {
                TDSEnvironment.showToast(TDSToastType.ERROR, errorCode.message ?: "")
            } else {
                onErrorOccurred.invoke(result.error)
            }

            telemetryTracker.logUiEvent(
                message = "channel block fail. ${result.error.message}",
                tag = "ChannelFragment"
            )
        }
    }
}
