/*
 * Result of loading pending bubbles: a page plus an optional next token, or the error.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

sealed class LoadPendingBubblesResult {
    class Succeed(
        val bubbles: List<PendingBubble>,
        val nextPageToken: PageToken.ByTimestamp?
    ) : LoadPendingBubblesResult()

    class Failed(val error: Throwable) : LoadPendingBubblesResult()
}
