/*
 * Shows follow-result and error toasts through the toast delegate in the global SDK config.
 * showFollowActionHandledToast picks a toast type and message from the latest follow state, or
 * falls back to showLoadingErrorMessage when the update failed. Both paths end in showMessage,
 * which needs a non-null view.
 */
package com.valsatec.android.podcast.follow.utils

import android.content.Context
import android.view.View
import androidx.annotation.VisibleForTesting
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.PCTToastMessageDelegate
import com.valsatec.android.podcast.core.utils.ConnectivityUtil
import com.valsatec.android.podcast.follow.R
import com.valsatec.android.podcast.follow.db.FollowState

/**
 * Read afresh from ConnectivityUtil on every access, so the error text reflects connectivity at
 * the moment the toast is built.
 */
@VisibleForTesting
internal val isConnected: Boolean
    get() = ConnectivityUtil.isConnected()

internal fun showFollowActionHandledToast(
    context: Context,
    view: View?,
    latestState: FollowState,
    isUpdatedSuccess: Boolean,
    enableClickAction: Boolean = true,
) {
    val isFollowing = latestState == FollowState.TRUE
    if (isUpdatedSuccess) {
        // The action text and listener are both set only for a successful follow with clicks
        // enabled; otherwise both are null.
        val positiveAction = enableClickAction && isFollowing
        val type = when (latestState) {
            FollowState.TRUE -> PCTToastMessageDelegate.Type.SUCCESS_POSITIVE
            FollowState.FALSE -> PCTToastMessageDelegate.Type.SUCCESS_NEGATIVE
            FollowState.UNKNOWN -> PCTToastMessageDelegate.Type.FAILED
        }
        // Every state other than TRUE, UNKNOWN included, uses the removed message.
        val toastMessage = context.getString(if (isFollowing) R.string.pct_follow_follow_added_message else R.string.pct_follow_follow_removed_message)
        val actionText = if (positiveAction) {
            context.getString(R.string.pct_follow_toast_action)
        } else {
            null
        }
        val actionListener = if (positiveAction) {
            { }
        } else {
            null
        }
        context.showMessage(view, type, PCTToastMessageDelegate.ToastInfo(toastMessage, actionText, actionListener))
    } else {
        context.showLoadingErrorMessage(view)
    }
}

internal fun Context.showLoadingErrorMessage(view: View?) {
    val type = PCTToastMessageDelegate.Type.FAILED
    val errorMsg = getString(
        if (isConnected) {
            R.string.pct_error_player_message
        } else {
            R.string.pct_follow_myfollow_toast_no_internet
        }
    )
    showMessage(
        view,
        type,
        PCTToastMessageDelegate.ToastInfo(errorMsg)
    )
}

internal fun Context.showMessage(
    view: View?,
    type: PCTToastMessageDelegate.Type,
    info: PCTToastMessageDelegate.ToastInfo
) {
    // With a null view no toast is shown.
    view?.let {
        PCTSdk.sConfig.toastMessageDelegate.showToastMessage(this, it, type, info)
    }
}
