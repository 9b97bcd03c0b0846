package com.quatador.mobile.shadowfax

import androidx.annotation.VisibleForTesting

import kotlin.jvm.JvmStatic

object ShadowfaxPSAEventHandler {
    const val NOTIFICATION_DISPLAYED = "notification_displayed"
    const val NOTIFICATION_RECEIVED = "notification_received"
    const val NOTIFICATION_ENGAGED_OPEN = "notification_engaged_open"
    const val NOTIFICATION_ENGAGED_DISMISSED = "notification_engaged_dismissed"

    @JvmStatic
    fun notify(
        eventType: String,
        notificationData: ShadowfaxNotificationMessageData
    ): Boolean {
        // Returns false when no listener is registered, meaning the event went unhandled.
        val notificationListener = ShadowfaxEnvironment.getNotificationListener()
        return if (notificationListener != null) {
            notificationListener.onEvent(eventType, notificationData)
        } else false
    }

    /**
     * If notificationListener is set, notificationListener.shouldShadowfaxDisplayNotification will
     * be called to check whether or not the notification should be displayed. If not set, Shadowfax will default to display all PSAs.
     */
    @VisibleForTesting
    @JvmStatic
    fun shouldDisplayTheShadowfaxNotification(notificationData: ShadowfaxNotificationMessageData): Boolean {
        // A psa value of "1" forces display without consulting the listener.
        if ("1" == notificationData.psa) {
            return true
        }
        val notificationListener = ShadowfaxEnvironment.getNotificationListener()
        // With no listener set, defaults to true so PSAs are displayed.
        return notificationListener?.shouldShadowfaxDisplayNotification(
                notificationData.tag, notificationData
        ) ?: true
    }
}
