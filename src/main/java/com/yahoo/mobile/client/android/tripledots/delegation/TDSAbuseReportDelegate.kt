package com.yahoo.mobile.client.android.tripledots.delegation

/**
 * When the user clicks `report abuse` button for a specific message, the delegate will be called to
 * launch the report abuse page.
 */
interface TDSAbuseReportDelegate {
    /**
     * @param messageId The message to report
     */
    fun reportAbuseMessage(messageId: String)
}
