/*
 * Receives Firebase Cloud Messaging callbacks and forwards each incoming message and each new
 * token to ShadowfaxSdkManager; messages first pass through the base class handler.
 */
package com.yahoo.mobile.client.android.abu.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ManualModelFCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        ShadowfaxSdkManager.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        ShadowfaxSdkManager.onNewToken(token)
    }
}
