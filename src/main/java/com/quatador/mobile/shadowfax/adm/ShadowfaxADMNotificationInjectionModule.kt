/*
 * Lets the app feed ADM messages and push tokens in directly instead of through a filter config.
 * Injected intents go to the SFXADMNotification singleton. Tokens are saved by the base module and
 * then reported to that singleton as refreshed.
 */
package com.quatador.mobile.shadowfax.adm

import android.content.Intent
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification

class ShadowfaxADMNotificationInjectionModule : ShadowfaxNotificationModule {
    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager, pushToken: String?, endpointType: Int) : super(shadowfaxNotificationManager, endpointType) {
        initShadowfaxADMNotificationInjectionModule(pushToken)
    }

    private fun initShadowfaxADMNotificationInjectionModule(pushToken: String?) {

        // A null or empty token is skipped at construction, and a later injectPushToken call can
        // supply one. A non-empty token goes through the overridden setPushToken, so the singleton
        // is notified as well.
        if (!pushToken.isNullOrEmpty()) {
            setPushToken(pushToken)
        }

    }

    @Deprecated("")
    internal constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager, pushToken: String?, settings: NotificationModuleSettings?) : super(shadowfaxNotificationManager, settings) {
        initShadowfaxADMNotificationInjectionModule(pushToken)
    }

    /**
     * injects the ADM message
     * @param message ADM intent
     */
    fun injectMessage(message: Intent) {
        SFXADMNotification.getInstance().notificationReceived(message)
    }

    /**
     * injects the ADM push token
     * @param token ADM push token
     */
    fun injectPushToken(token: String) {
        setPushToken(token)
    }

    /**
     * saves the push token
     * @param pushToken ADM push token
     */
    override fun setPushToken(pushToken: String) {
        // The base module stores the token before the singleton is told of the refresh.
        super.setPushToken(pushToken)
        SFXADMNotification.getInstance().tokenRefreshed(pushToken)
    }

}
