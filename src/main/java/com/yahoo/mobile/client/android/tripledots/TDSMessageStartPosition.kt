package com.yahoo.mobile.client.android.tripledots

/**
 * Where the message list starts when a channel is loaded: at the first unread message or at the
 * latest one.
 */
enum class TDSMessageStartPosition {
    /**
     * Begins the list at the first unread message.
     */
    UNREAD,
    /**
     * Begins the list at the most recent message.
     */
    LATEST,
}
