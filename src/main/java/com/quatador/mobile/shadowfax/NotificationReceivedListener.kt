package com.quatador.mobile.shadowfax

/**
 * Told of every push message that reaches the app, with its Shadowfax metadata.
 */
interface NotificationReceivedListener {
    fun onNotificationReceived(metaData: ShadowfaxMetaData?)
}
