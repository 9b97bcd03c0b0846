/*
 * Declares how a notification is handed over for handling, either as a Firebase RemoteMessage or
 * as an Intent, and holds the key strings shared by both forms.
 */
package com.quatador.mobile.shadowfax

import android.content.Intent

import com.google.firebase.messaging.RemoteMessage

interface ShadowfaxPSANotification {
    fun onNotificationReceived(remoteMessage: RemoteMessage)

    fun onNotificationReceived(intent: Intent)

    companion object {
        const val PSA_REMOTE_MESSAGE_DATA = "sfx_PsaRemoteMessagedata"
        const val PSA_FILTER_PATH = "sfx_gen"
        const val PSA_DEEPLINK_DATA_BUNDLE = "sfx_deeplink_PsaRemoteMessagedata_bundle"
        const val PSA_MODULE_TOKEN_LISTENER_ID = "sfx_internal_token_listener_id"
    }
}
