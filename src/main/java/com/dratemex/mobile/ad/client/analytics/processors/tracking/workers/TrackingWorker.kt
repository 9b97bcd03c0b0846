package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.ad.client.network.model.NetworkRequest

/**
 * This class defines the logic for WorkManager to carry out the firing of a tracking pixel.
 *
 * The OkHttp client is custom configured with the [TrackingNetworkPolicy].
 */
class TrackingWorker(private val context: Context, private val workerParams: WorkerParameters):
    Worker(context, workerParams) {

    companion object {
        const val USER_AGENT = "User-Agent"
    }

    override fun doWork(): Result {
        return try {
            // A missing user agent becomes empty, which sends the request with no User-Agent
            // header.
            val userAgent = workerParams.inputData.getString(USER_AGENT)?: ""
            val url = workerParams.inputData.getString("url")
            // A missing url yields no request and ends in failure below.
            val networkRequest = url?.let {
                if (userAgent.isEmpty()){
                    NetworkRequest(it)
                } else NetworkRequest(it, headers = mapOf(USER_AGENT to userAgent))
            }
            networkRequest?.let { request ->
                val trackingWorkManager = TrackingWorkManager(context)
                // execute as a blocking call (you are already off the foreground thread)
                trackingWorkManager.getNetworkService()
                    .executeGetSync(request, CancellationSignal())
                // Success only means no exception was thrown; the response itself is not checked.
                Result.success()
            } ?: run {
                Log.d(TAG, "return failure: invalid network request")
                Result.failure()
            }
        } catch (t: Throwable) {
            Log.d(TAG, "return failure: exception ${t.message}")
            Result.failure()
        }
    }
}
