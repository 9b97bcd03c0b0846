package com.yahoo.mobile.client.android.mbox.listener

/**
 * Determines whether a message should be handled by the consumer app.
 *
 */
interface MboxMessageFilter {
    /**
     * Whether to handle the message with the given app id.
     */
    fun shouldHandleMessage(messageAppId: String): Boolean
}
