/*
 * An exception with a message and an optional cause that prints its own stack trace as soon as it
 * is constructed.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

class NotificationPayloadException(msg: String, cause: Exception?) : Exception(msg, cause) {
    init {
        printStackTrace()
    }
}
