package com.yahoo.mobile.client.android.tripledots.datasource

/**
 * The variant follows the key used. ByTimestamp is chosen whenever any message in the page has a
 * send time.
 */
sealed class PageToken {

    /**
     * Token contains message ID as pagination key
     */
    data class ByMessageId(val messageId: String) : PageToken()

    /**
     * Token contains [TDSMessage.sendTime] as pagination key
     */
    data class ByTimestamp(val timestamp: Long) : PageToken()
}
