/*
 * Binds an FCM listener config to a notification module by turning each configured filter into a
 * registration on the SFXFCMNotification singleton. Both constructors pass their base arguments
 * up, then store the config and register its filters, so registration happens during construction
 * of each module instance.
 */
package com.quatador.mobile.shadowfax.fcm

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

open class ShadowfaxFCMNotificationModule: ShadowfaxNotificationModule {
    internal var config: FCMNotificationListenerConfig? = null

    @Deprecated("")
    constructor(
        shadowfaxNotificationManager: ShadowfaxNotificationManager, config: FCMNotificationListenerConfig,
        settings: NotificationModuleSettings?
    ) : super(shadowfaxNotificationManager, settings) {
        initShadowfaxFCMNotificationModule(config)
    }

    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager,
        config: FCMNotificationListenerConfig,
        endpointType: Int
    ) : super(shadowfaxNotificationManager, endpointType) {
        initShadowfaxFCMNotificationModule(config)
    }

    private fun initShadowfaxFCMNotificationModule(config: FCMNotificationListenerConfig) {
        this.config = config
        addSFXNotificationFilterListeners(config.FCMFilterList)
    }

    @VisibleForTesting
    internal fun addSFXNotificationFilterListeners(filterList: List<ShadowfaxFCMNotificationFilter>) {
        val sfxFCMNotification = SFXFCMNotification.getInstance()
        for (filter in filterList) {
            val builder = filter.builder
            // The filter's notificationListener is read when a message arrives, not now, so a
            // listener set after construction is still used; with none set, the message is dropped
            // without cancelling anything.
            builder.withListener { remoteMessage: RemoteMessage ->
                val listener = filter.notificationListener
                listener?.let {
                    // Any older active notification is cancelled before the new message is handed
                    // on.
                    cancelOldActiveNotification()
                    it.onNotificationReceived(remoteMessage)
                }
            }
            // The id returned by the singleton is stored on the filter itself; an empty filter
            // list registers nothing.
            filter.id = sfxFCMNotification.addNotificationFilter(builder.build())
        }
    }
}
