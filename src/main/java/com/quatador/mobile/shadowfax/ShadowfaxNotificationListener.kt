package com.quatador.mobile.shadowfax

/**
 * Receives notification events; the displayed-notification decision defaults to true unless
 * overridden.
 */
interface ShadowfaxNotificationListener {

    /**
     * Called on any notification event triggered
     *
     * @param eventType - type of the event
     * @param notificationData - notification data object received
     */
    fun onEvent(
        eventType: String,
        notificationData: ShadowfaxNotificationMessageData
    ): Boolean

    /**
     * Decides whether Shadowfax displays the notification; displays it by default
     *
     * @param tag tag of the notification
     * @param notificationData notification data object received
     */
    fun shouldShadowfaxDisplayNotification(
        tag: String,
        notificationData: ShadowfaxNotificationMessageData
    ): Boolean {
        return true
    }
}
