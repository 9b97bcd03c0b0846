package com.yahoo.mobile.client.android.oldpilot.notification

import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Picks the failure toast text by connectivity: a network message when offline, otherwise a
 * generic loading error.
 */
internal fun handleUnOrSubscriptionFail(toastContainer: ViewGroup? = null) {
    val toastError = if (ConnectivityUtil.isConnected()) {
        CommonModule.application.getString(R.string.settings_error_loading)
    } else {
        CommonModule.application.getString(R.string.common_error_device_no_network)
    }
    FujiToastUtils.showMessage(toastError, ToastType.FAIL, toastContainer)
}

internal fun showSubscriptionSuccess(notifyTopic: String, isSubscribed: Boolean, toastContainer: ViewGroup? = null) {
    // Skips the toast entirely when no foreground activity is held, since the string is formatted
    // from that activity.
    val activity = CommonModule.getCurrentForegroundActivityRef().get() ?: return

    val message = activity.run {
        // The topic name fills the format argument of the subscribed or unsubscribed string.
        getString(if (isSubscribed) R.string.subscribed_notify else R.string.unsubscribed_notify, notifyTopic)
    }
    FujiToastUtils.showMessage(
        message, ToastType.SUCCESS_POSITIVE, toastContainer
    )
}
