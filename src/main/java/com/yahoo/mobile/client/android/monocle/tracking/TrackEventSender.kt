/*
 * Sends one event at most once per shared history, with an optional rewrite applied just before
 * sending.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal class TrackEventSender(
    private val event: TrackEvent,
    private val sentHistory: TrackEventSentHistory
) {

    // Sends the event unchanged unless a block is set through withParams
    private var withParams: (TrackEvent) -> TrackEvent = { it }

    fun sendOncePerSession() {
        // The history is keyed by the original event's name, not the rewritten one, and it is
        // updated only after send returns.
        if (!sentHistory.contains(event.eventName)) {
            withParams.invoke(event).send()
            sentHistory.add(event.eventName)
        }
    }

    fun withParams(block: TrackEvent.() -> TrackEvent): TrackEventSender {
        withParams = block
        return this
    }

}
