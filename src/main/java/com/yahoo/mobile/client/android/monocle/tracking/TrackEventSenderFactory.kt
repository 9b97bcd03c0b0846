/*
 * Hands out senders that all share one sent history, and empties that history when the session id
 * changes.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal class TrackEventSenderFactory(private var sessionId: Int) {

    private val sentHistory = TrackEventSentHistory()

    fun createSender(event: TrackEvent): TrackEventSender {
        return TrackEventSender(
            event = event,
            sentHistory = sentHistory
        )
    }

    fun updateSessionId(sessionId: Int) {
        if (this.sessionId == sessionId) {
            return
        }
        // Passing the current id again keeps the history, so events that were already sent stay
        // suppressed.
        sentHistory.clear()
        this.sessionId = sessionId
    }
}
