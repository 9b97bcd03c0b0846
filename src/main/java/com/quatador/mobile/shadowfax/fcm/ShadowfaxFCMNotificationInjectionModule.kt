/*
 * Hands FCM messages and push tokens supplied by the host app to the SDK; unlike
 * ShadowfaxFCMNotificationModule it takes no filter config. Both constructors apply an initial
 * token through setPushToken, and every setPushToken call, including the one made during
 * construction, also reports the token to SFXFCMNotification through tokenRefreshed.
 */
package com.quatador.mobile.shadowfax.fcm

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

class ShadowfaxFCMNotificationInjectionModule : ShadowfaxNotificationModule {

    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager, pushToken: String?, endpointType: Int) :
            super(shadowfaxNotificationManager, endpointType) {
        initShadowfaxFCMNotificationInjectionModule(pushToken)
    }

    @Deprecated("")
    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager, pushToken: String?, settings: NotificationModuleSettings?) :
            super(shadowfaxNotificationManager, settings) {
        initShadowfaxFCMNotificationInjectionModule(pushToken)
    }

    @VisibleForTesting
    internal fun initShadowfaxFCMNotificationInjectionModule(pushToken: String?) {
        // A null or empty token is skipped, so no token is set and tokenRefreshed is not called
        // during construction.
        if (!pushToken.isNullOrEmpty()) {
            setPushToken(pushToken)
        }
    }

    fun injectMessage(message: RemoteMessage) {
        SFXFCMNotification.getInstance().notificationReceived(message)
    }

    /**
     * Unlike the constructor path, no empty check is made here.
     */
    fun injectPushToken(token: String) {
        setPushToken(token)
    }

    override fun setPushToken(pushToken: String) {
        super.setPushToken(pushToken)
        SFXFCMNotification.getInstance().tokenRefreshed(pushToken)
    }
}
