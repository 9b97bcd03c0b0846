/*
 * Registers caller-supplied ADM notification filters with the SFXADMNotification singleton. Both
 * constructors call the base constructor, then store the config and register every filter in its
 * ADMFilterList. Each registered filter gets a callback that, when the filter has a notification
 * listener, cancels the old active notification before passing the intent on. The id returned by
 * each registration is written back into the filter.
 */
package com.quatador.mobile.shadowfax.adm

import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationFilter

open class ShadowfaxADMNotificationModule : ShadowfaxNotificationModule {
    /**
     * Null only until one of the constructors has assigned it.
     */
    internal var config: ADMNotificationListenerConfig? = null

    @Deprecated("")
    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager,
                config: ADMNotificationListenerConfig,
                settings: NotificationModuleSettings?) : super(
            shadowfaxNotificationManager, settings) {
        initShadowfaxADMNotificationModule(config)
    }

    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager,
                config: ADMNotificationListenerConfig,
                endpointType: Int) : super(shadowfaxNotificationManager,  endpointType) {
        initShadowfaxADMNotificationModule(config)
    }

    private fun initShadowfaxADMNotificationModule(config: ADMNotificationListenerConfig) {
        this.config = config
        // Registration happens during construction, so filters added to the list afterwards are
        // not registered.
        addSFXNotificationFilterListeners(config.ADMFilterList)
    }

    @VisibleForTesting
    internal fun addSFXNotificationFilterListeners(filterList: List<ShadowfaxADMNotificationFilter>) {
        val sfxADMNotification: SFXNotification<Intent> = SFXADMNotification.getInstance()

        for (filter in filterList) {
            val builder: SFXNotificationFilter.Builder<Intent> = filter.builder
            // The listener is read when an intent arrives, not at registration, so a listener set
            // later still takes effect; while it is null, the intent is ignored and no
            // notification is cancelled.
            builder.withListener { intent ->
                val listener = filter.notificationListener
                if (listener != null) {
                    // Cancellation comes before delivery, so the previous active notification is
                    // cleared before the new intent is handled.
                    cancelOldActiveNotification()
                    listener.onNotificationReceived(intent)
                }
            }

            // Overwrites filter.id with the id from this registration, so calling this method
            // again registers the filter a second time and keeps only the newest id.
            filter.id = sfxADMNotification.addNotificationFilter(builder.build())
        }
    }
}
