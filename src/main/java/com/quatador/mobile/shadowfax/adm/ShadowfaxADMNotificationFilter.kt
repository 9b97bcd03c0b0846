/*
 * Wraps an SFXNotificationFilter builder for Intents. Its chainable calls pass path and equality
 * conditions on to that builder. It also holds the listener that receives matching ADM intents.
 */
package com.quatador.mobile.shadowfax.adm

import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationFilter

class ShadowfaxADMNotificationFilter(internal val builder: SFXNotificationFilter.Builder<Intent> = SFXNotificationFilter.Builder<Intent>()) {
    @JvmField
    var notificationListener: INotificationListener? = null

    /**
     * The id starts empty. Config and ShadowfaxADM code pass it to removeNotificationFilter to
     * unregister this filter.
     */
    @JvmField
    @VisibleForTesting
    internal var id: String = ""

    fun setNotificationListener(listener: INotificationListener) {
        this.notificationListener = listener
    }

    fun withEqual(equalNode: String): ShadowfaxADMNotificationFilter {
        builder.withEqual(equalNode)
        return this
    }

    fun withNextPath(pathNode: String): ShadowfaxADMNotificationFilter {
        builder.withNextPath(pathNode)
        return this
    }


    interface INotificationListener {
        fun onNotificationReceived(intent: Intent)
    }
}
