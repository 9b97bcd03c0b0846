package com.quatador.mobile.shadowfax.messaging.notification

/**
 * Callback interface for listening to notification events.
 *
 * @param T the type of the notification message object.
 */
interface SFXNotificationListener<T> {
    /**
     * Fired when the app receives a notification.
     *
     * @param message the notification `message` object.
     */
    fun onNotificationReceived(message: T)

    /**
     * Fired for a notification that reaches the listener without being handled elsewhere; receives
     * the same message type as onNotificationReceived.
     */
    fun onUnhandledNotification(message: T)

    /**
     * Fired when a new messaging token is generated.
     *
     * @param token the newly generated token.
     */
    fun onTokenRefresh(token: String)

    /**
     * Reports whether the integration is automatic; the flag is passed through as given.
     */
    fun onIntegrationTypeUpdate(isAutoIntegration: Boolean)

    /**
     * Reports a change in whether the app may show notifications.
     */
    fun onAppNotificationPermissionStatusChange(isAppNotificationAllowed: Boolean)
}
