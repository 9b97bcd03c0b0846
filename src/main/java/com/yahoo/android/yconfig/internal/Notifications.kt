/*
 * Registers a single push-notification module at construction through the Shadowfax library.
 * Devices whose manufacturer is "Amazon", compared ignoring case, use the ADM path; all others use
 * the FCM path. Both listeners must be supplied, but only the one matching the device's path is
 * attached to a filter. Each path builds a filter with the same path and value, attaches its
 * listener, wraps the filter in a listener config and creates the notification module from that
 * config. The companion object holds string keys and the device check that decides the path.
 */
package com.yahoo.android.yconfig.internal

import android.content.Context
import android.os.Build

import com.quatador.mobile.shadowfax.adm.ADMNotificationListenerConfig
import com.quatador.mobile.shadowfax.adm.ShadowfaxADM
import com.quatador.mobile.shadowfax.adm.ShadowfaxADMNotificationFilter
import com.quatador.mobile.shadowfax.fcm.FCMNotificationListenerConfig
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter

/**
 * Construction has the side effect of registering the module; creating a second instance repeats
 * the registration.
 */
class Notifications(mContext: Context, fcmListener: ShadowfaxFCMNotificationFilter.INotificationListener, admListener: ShadowfaxADMNotificationFilter.INotificationListener) {

    init {
        // Amazon devices receive pushes through ADM, all others through FCM
        if (isAmazon) {
            // The ADM branch mirrors the FCM branch step for step, so a change to the filter path
            // or value has to be made in both branches.
            val admNotificationFilter = ShadowfaxADMNotificationFilter()
            admNotificationFilter.withNextPath("YConfig")
            admNotificationFilter.withEqual("notification_trigger")
            admNotificationFilter.setNotificationListener(admListener)

            val builder = ADMNotificationListenerConfig.Builder()
            val admListenerConfig = builder.addNotificationFilter(admNotificationFilter).build()
            ShadowfaxADM.getInstance(mContext).createNotificationModule(admListenerConfig, 1)
        } else {
            val fcmNotificationFilter = ShadowfaxFCMNotificationFilter()
            fcmNotificationFilter.withNextPath("YConfig")
            fcmNotificationFilter.withEqual("notification_trigger")
            fcmNotificationFilter.setNotificationListener(fcmListener)

            val builder = FCMNotificationListenerConfig.Builder()
            val fcmListenerConfig = builder.addNotificationFilter(fcmNotificationFilter).build()
            ShadowfaxFCM.getInstance(mContext).createNotificationModule(fcmListenerConfig, 1)
        }
    }

    companion object {
        const val ACTION_KEY = "action"
        const val ACTION_REFRESH_DATA = "refresh"
        const val ACTION_RESET_DATA = "reset"
        const val ACTION_HARD_RESET_DATA = "hardreset"
        const val REFRESH_PUSH_NOTIFICATION = "refreshPushNotification"
        @JvmField
        val isAmazon = "Amazon".equals(Build.MANUFACTURER, ignoreCase = true)
    }
}
