package com.quatador.mobile.platform.phoenix.core

import android.net.Uri
import org.json.JSONObject

/**
 * Sends the QR in-app notification's reject (yes/no) request for the account the notification is
 * for, off the UI thread; the answer goes to the fragment through [SendRequestCallback].
 */
internal class AuthorizeRunnable(
    private val fragment: QRInAppNotificationDialogFragment,
    private val yesNoPath: String
) : Runnable {
    override fun run() {
        val context = fragment.context?.applicationContext ?: return
        // Same URL form as the notification's yes/no request (AccountKeyAuthService.buildYesNoUrl).
        val builder = Uri.Builder().scheme("https")
            .authority(AuthConfig(context).idpAuthority)
            .appendEncodedPath(Uri.parse(yesNoPath).encodedPath)
            .appendQueryParameter("device_id", GlobalUtils.DeviceInfoUtils.getDeviceId(context))
        val url = BaseUri(builder).Builder(context).build().toString()
        fragment.accountNetworkRequest.postWithAuthRetry(context, fragment.guid, url, JSONObject(),
            SendRequestCallback(fragment))
    }
}
