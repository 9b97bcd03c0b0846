/*
 * Buffers tracking events in first-in, first-out order until collectEvents drains them, passing
 * each queued event to a callback and removing it.
 */
package com.yahoo.mobile.client.android.mcs.tracking

class MCSEventsQueue {
    class MCSEvent(
        val screen: MCSScreen,
        val eventName: String,
        val fromUserInteraction: Boolean = false,
        val parameters: Map<String, Any>? = null,
    )

    private val events = ArrayDeque<MCSEvent>()

    fun addEvents(screen: MCSScreen, eventName: String, fromUserInteraction: Boolean = false, parameters: Map<String, Any>? = null) {
        events.add(MCSEvent(screen, eventName, fromUserInteraction, parameters))
    }

    /**
     * Delivers events oldest first, and each one is removed before its callback runs. On an empty
     * queue the callback is never invoked.
     */
    fun collectEvents(callbackAction: (MCSEvent) -> Unit) {
        if (hasPendingEvents()) {
            // Drains the queue; the iterator is only used to check for remaining events
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                events.removeFirstOrNull()?.let {
                    callbackAction.invoke(it)
                }
            }
        }
    }

    private fun hasPendingEvents(): Boolean = events.isNotEmpty()
}
