/*
 * Receives each message of type T; in-variance lets supertype listeners be used.
 */
package com.quatador.mobile.shadowfax.messaging.notification

interface SFXNotificationFilterListener<in T> {
    fun onNotificationReceived(message: T)
}
