/*
 * Builds the identifier map reported through PrivacyClient, made of the current push token when
 * one exists and the legacy device token, which stays in a mutable field.
 */
package com.quatador.mobile.shadowfax

import com.quatador.mobile.privacy.PrivacyClient
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

import kotlin.jvm.JvmField

class ShadowfaxPrivacyClient(@JvmField var legacyToken: String) : PrivacyClient {
    override fun getIdentifiers(): Map<String, String> {
        val identifiers = HashMap<String, String>()
        // The FCM token wins, and the ADM token is read only when FCM has none.
        val pushToken =
                SFXFCMNotification.getInstance().pushToken
                        ?: SFXADMNotification.getInstance().pushToken

        if (pushToken != null) {
            identifiers["android_registration_id"] = pushToken
        }

        identifiers["messaging_sdk_device_id"] = legacyToken

        return identifiers
    }
}
