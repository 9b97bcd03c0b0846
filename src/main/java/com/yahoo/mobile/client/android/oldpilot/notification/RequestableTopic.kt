package com.yahoo.mobile.client.android.oldpilot.notification

import androidx.annotation.VisibleForTesting

/**
 * Keeps a queue of pending subscription changes for one topic, newest last.
 */
open class RequestableTopic {
    private val requestList = mutableListOf<Request>()

    /**
     * The the topic state after the topic state has been updated.
     * @param request The request for updating the state has been consumed.
     */
    fun consumed(request: Request) {
        // None is never queued, so there is nothing to remove.
        if (request == Request.None) return

        synchronized(requestList) {
            if (requestList.isNotEmpty()) {
                // Removes the first matching entry only, so with two queued Subscribe requests one
                // is left pending.
                requestList.remove(request)
            }
        }
    }

    // for testing
    @VisibleForTesting
    val requests: List<Request> get() = requestList

    /**
     * @return The number of pending requests of topic subscription change.
     */
    val requestSize: Int get() = requestList.size

    /**
     * @return The last request of topic subscription change.
     */
    val requestState: Request get() = synchronized(requestList) { requestList.lastOrNull() ?: Request.None }

    /**
     * Topic list requesting to subscribe/unsubscribe topic.
     * @param request Subscribe/Unsubscribe.
     * @return Return true if the request is added in the list.
     */

    fun produce(request: Request): Boolean {
        // None is refused so the queue only holds real changes; the caller sees false.
        if (request == Request.None) return false
        synchronized(requestList) { requestList.add(request) }
        return true
    }
}
