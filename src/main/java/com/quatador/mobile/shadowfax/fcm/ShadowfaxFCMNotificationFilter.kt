/*
 * Fluent wrapper around an SFXNotificationFilter.Builder for FCM RemoteMessage values: withEqual
 * and withNextPath forward to that builder and return this for chaining. The listener is the
 * callback for messages handed to this filter, as ShadowfaxFCM does for the PSA handler.
 */
package com.quatador.mobile.shadowfax.fcm

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationFilter

class ShadowfaxFCMNotificationFilter(
    internal val builder: SFXNotificationFilter.Builder<RemoteMessage> = SFXNotificationFilter.Builder()
) {
    @JvmField
    var notificationListener: INotificationListener? = null

    @VisibleForTesting
    @JvmField
    internal var id = ""

    fun setNotificationListener(listener: INotificationListener) {
        notificationListener = listener
    }

    fun withEqual(equalNode: String): ShadowfaxFCMNotificationFilter {
        builder.withEqual(equalNode)
        return this
    }

    fun withNextPath(pathNode: String): ShadowfaxFCMNotificationFilter {
        builder.withNextPath(pathNode)
        return this
    }

    interface INotificationListener {
        fun onNotificationReceived(message: RemoteMessage)
    }
}
