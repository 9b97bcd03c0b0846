/*
 * Collects ADM notification filters through a Builder and turns them into a config. A config can
 * only be made by build(), because the outer constructor is private.
 */
package com.quatador.mobile.shadowfax.adm

import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification

class ADMNotificationListenerConfig {
    private constructor()

    class Builder {
        internal val ADMFilterList = arrayListOf<ShadowfaxADMNotificationFilter>()

        private fun resetNotificationFilter() {
            for (filter in ADMFilterList) {
                SFXADMNotification.getInstance().removeNotificationFilter(filter.id)
            }
            ADMFilterList.clear()
        }

        fun addNotificationFilter(filter: ShadowfaxADMNotificationFilter): Builder {
            ADMFilterList.add(filter)
            return this
        }

        fun build(): ADMNotificationListenerConfig {
            // A config with no filters is rejected here instead of being created.
            if (ADMFilterList.isEmpty()) {
                throw IllegalArgumentException("Filters cannot be empty")
            }

            val config = ADMNotificationListenerConfig()
            // This assigns the builder's own ArrayList, not a copy, so filters added to the
            // builder later also appear in the config.
            config.ADMFilterList = ADMFilterList
            return config
        }
    }

    internal var ADMFilterList: List<ShadowfaxADMNotificationFilter> = emptyList()
}
