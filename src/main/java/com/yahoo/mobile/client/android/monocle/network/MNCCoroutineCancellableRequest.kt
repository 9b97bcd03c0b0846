/*
 * Cancels a coroutine-backed load by cancelling its Job, and reports true whatever the job's
 * state.
 */
package com.yahoo.mobile.client.android.monocle.network

import kotlinx.coroutines.Job

class MNCCoroutineCancellableRequest(private val job: Job): MNCCancellableRequest {
    override fun cancel(): Boolean {
        job.cancel()
        return true
    }
}
