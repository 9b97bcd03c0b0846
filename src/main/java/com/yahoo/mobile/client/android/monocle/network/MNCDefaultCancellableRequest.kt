/*
 * Cancels a callback-based load by its task id and returns the result of
 * MonocleApiClient.cancelRequest.
 */
package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID

class MNCDefaultCancellableRequest(private val taskId: UUID): MNCCancellableRequest {
    override fun cancel(): Boolean {
        return MonocleApiClient.cancelRequest(taskId)
    }
}
