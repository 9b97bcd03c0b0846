/*
 * Switches the reject request's outcome to the UI thread: success shows the reject confirmation,
 * and failure dismisses the sheet.
 */
package com.quatador.mobile.platform.phoenix.core

import com.yahoo.mobile.client.share.util.UiThreadUtils

internal class SendRequestCallback(private val fragment: QRInAppNotificationDialogFragment) :
    AccountNetworkRequest.RequestCallback {
    override fun onSuccess(response: String?) {
        UiThreadUtils.runOnUiThread { fragment.showRejectSignInDialog() }
    }

    override fun onFailure(errorCode: Int, httpConnectionException: HttpConnectionException?) {
        UiThreadUtils.runOnUiThread { fragment.dismiss() }
    }
}
