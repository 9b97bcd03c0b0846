/*
 * Runs one queued tracking-pixel send in the background. It reads the "url" and User-Agent input
 * that TrackingWorkManager stores, builds a NetworkRequest, and sends it synchronously through
 * TrackingWorkManager's network service, which uses no retries. Any exception or missing url ends
 * in Result.failure.
 */
package com.yahoo.mobile.client.android.adevtprocessors.processors.tracking.workers

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.extensions.TAG
import com.yahoo.mobile.client.android.adevtprocessors.network.model.NetworkRequest

@InternalApi
internal class TrackingWorker(
        private val context: Context,
        private val workerParams: WorkerParameters
) : Worker(context, workerParams) {
    companion object {
        const val USER_AGENT = "User-Agent"
    }
    override fun doWork(): Result {
        try {
            // A missing user agent becomes empty, so the request goes out without that header.
            val userAgent = workerParams.inputData.getString(USER_AGENT) ?: ""
            val url = workerParams.inputData.getString("url")
            val request = url?.let {
                if (userAgent.isEmpty()) {
                    NetworkRequest(it)
                } else {
                    NetworkRequest(it, mapOf(USER_AGENT to userAgent))
                }
            }
            return if (request != null) {
                // The executeGetSync result is ignored, so success is returned whenever the call
                // does not throw.
                TrackingWorkManager(context).networkService.executeGetSync(request, CancellationSignal())
                Result.success()
            } else {
                Log.d(TAG, "Failed to find url in work params")
                Result.failure()
            }
        } catch (ex: Throwable) {
            // Any Throwable, network errors included, is only logged here and then falls through
            // to failure.
            Log.d(TAG, "Failed to send tracking pixel, ex=${ex.message}")
        }
        return Result.failure()
    }
}
