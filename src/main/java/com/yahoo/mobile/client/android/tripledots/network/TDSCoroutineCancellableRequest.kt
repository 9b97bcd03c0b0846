package com.yahoo.mobile.client.android.tripledots.network

import kotlinx.coroutines.Job

/**
 * @property job A job which created from request.
 */
internal class TDSCoroutineCancellableRequest(private val job: Job): TDSCancellableRequest {
    /**
     * Always returns true, because Job.cancel() reports no result, even when the job had already
     * finished.
     */
    override fun cancel(): Boolean {
        job.cancel()
        return true
    }
}
