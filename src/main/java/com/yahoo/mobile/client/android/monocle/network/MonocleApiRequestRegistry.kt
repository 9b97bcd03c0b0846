package com.yahoo.mobile.client.android.monocle.network

import java.util.LinkedHashMap
import java.util.UUID

import retrofit2.Call

internal object MonocleApiRequestRegistry {
    /**
     * Insertion-ordered and unsynchronized; entries live from createRequestId until cancel or
     * completion.
     */
    private val flyingRequestIds = LinkedHashMap<UUID, Call<*>>()

    /*
    * Cancel ongoing http call with given [requestId]
    * */
    fun cancelRequest(requestId: UUID): Boolean {
        // Returns false for an id already completed or cancelled, since both paths remove the
        // entry.
        if (flyingRequestIds.containsKey(requestId)) {
            flyingRequestIds.remove(requestId)?.cancel()
            return true
        }
        return false
    }

    fun createRequestId(call: Call<*>): UUID {
        return UUID.randomUUID().also {
            flyingRequestIds[it] = call
        }
    }

    /*
    * After the request is completed, this should be called to remove it from [flyingRequestIds]
    * Unless the call is both canceled and executed, it is canceled here before removal
    *
    * @return The removed Enqueued [Call] object
    * */
    fun removeCompletedRequest(requestId: UUID): Call<*>? {
        // The call is cancelled before removal unless it is both cancelled and executed; returns
        // null when the id is unknown.
        flyingRequestIds[requestId]?.let { enqueuedCall ->
            if (!enqueuedCall.isCanceled || !enqueuedCall.isExecuted) {
                enqueuedCall.cancel()
            }
            return flyingRequestIds.remove(requestId)
        }
        return null
    }
}
