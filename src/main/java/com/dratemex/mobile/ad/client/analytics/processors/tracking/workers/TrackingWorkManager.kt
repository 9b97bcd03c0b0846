package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dratemex.mobile.ad.client.network.NetworkService
import java.util.UUID

/**
 * This class does the firing of tracking events through WorkManager and uses the OkHttp client
 * in TrackingWorker to make the actual network call for the tracking pixel.
 *
 * @param context Android context. Used to get the NetworkService's client instance and
 * to manage WorkManager work requests.
 */

class TrackingWorkManager(private val context: Context) {

    /**
     * Each TrackingWorkManager, including one built per worker run, holds its own network service.
     */
    private val networkService = TrackingNetworkService(context)

    /**
     * Work waits until any network connection is available before it runs.
     */
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    interface TestListener {
        /**
         * a tracking url was added to WorkManager
         *
         * @param url the url that was added
         */
        fun addedUrlToWorkManager(url: String)
    }

    @VisibleForTesting
    fun getNetworkService():NetworkService{
        return networkService
    }

    /**
     * Starts the long running tasks to fire the tracking pixels through OkHttp
     * @param url the URL to ping
     * @return a unique identifier corresponding to this request that can be cancelled or queried
     * from WorkManager's API.
     */
    fun tryFiringTrackingPixels(url: String, userAgent: String): UUID {
        // An empty url is rejected before anything is enqueued; a blank one is not.
        if (url.isEmpty()) {
            throw IllegalArgumentException()
        }
        val data = Data.Builder().apply {
            putString("url", url)
            // The key must match what TrackingWorker reads; "url" is likewise shared as a literal.
            putString(TrackingWorker.USER_AGENT, userAgent)
        }.build()
        val trackingPixelWorkRequest = OneTimeWorkRequest.Builder(TrackingWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .addTag("tracking-pixels")
            .build()

        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(trackingPixelWorkRequest)

        // The listener fires after enqueue, not after the request completes.
        testListener?.addedUrlToWorkManager(url)

        return trackingPixelWorkRequest.id
    }

    companion object {

        /**
         * Shared by all instances, so setting it observes every enqueue in the process.
         */
        var testListener: TestListener? = null // for unit testing
    }

}
