/*
 * Collects notification filters through a builder and wraps them in a config that module
 * constructors receive; build rejects an empty filter set with IllegalArgumentException.
 */
package com.quatador.mobile.shadowfax.fcm

import androidx.annotation.VisibleForTesting

import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

class FCMNotificationListenerConfig private constructor() {

    @VisibleForTesting
    internal var FCMFilterList: List<ShadowfaxFCMNotificationFilter> = emptyList()

    class Builder {
        internal val FCMFilterList = ArrayList<ShadowfaxFCMNotificationFilter>()

        private fun resetNotificationFilter(): Builder {
            for (filter in FCMFilterList) {
                SFXFCMNotification.getInstance().removeNotificationFilter(filter.id)
            }
            FCMFilterList.clear()
            return this
        }

        fun addNotificationFilter(shadowfaxFCMNotificationFilter: ShadowfaxFCMNotificationFilter): Builder {
            FCMFilterList.add(shadowfaxFCMNotificationFilter)
            return this
        }

        fun build(): FCMNotificationListenerConfig {
            if (FCMFilterList.isEmpty()) {
                throw IllegalArgumentException("Filters cannot be empty")
            }
            return FCMNotificationListenerConfig().apply {
                // Assigns the builder's ArrayList itself, not a copy, so later
                // addNotificationFilter calls on the same builder also change this config, and
                // ShadowfaxFCM.clearPsaModuleFilter can cast the list back to ArrayList and clear
                // it.
                FCMFilterList = this@Builder.FCMFilterList
            }
        }
    }
}
