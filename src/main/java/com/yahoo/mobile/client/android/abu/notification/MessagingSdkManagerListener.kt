/*
 * Callbacks through which MessagingSdkManager reports the registration outcome, incoming FCM
 * messages and new push tokens.
 */
package com.yahoo.mobile.client.android.abu.notification

import com.google.firebase.messaging.RemoteMessage

interface MessagingSdkManagerListener {
    fun onMessagingSdkManagerInitialized(isSuccess: Boolean, exception: ShadowfaxException?)
    fun onMessageReceived(remoteMessage: RemoteMessage)
    fun onNewToken(token: String)
}
