package com.yahoo.mobile.client.android.monocle.tracking

/**
 * The names of the events already sent in the current session.
 */
internal class TrackEventSentHistory {

    private val eventNames = mutableSetOf<String>()

    fun contains(eventName: String): Boolean = eventName in eventNames

    fun add(eventName: String) {
        eventNames += eventName
    }

    fun clear() {
        eventNames.clear()
    }
}
