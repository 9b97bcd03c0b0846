/*
 * Forwards each incoming FCM message and each new token from the Firebase service callbacks to
 * SFXNotificationManager.
 */
package com.quatador.mobile.shadowfax.messaging.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager

class SFXMessageListenerService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        SFXNotificationManager.onSFXcmNotificationTriggered(remoteMessage)
    }

    /**
     * The manager skips a token equal to the last one when it arrived less than an hour ago.
     */
    override fun onNewToken(token: String) {
        SFXNotificationManager.onFCMTokenRefresh(token)
    }

    companion object {
        private val TAG = "FMessageListenerService"
    }
}
