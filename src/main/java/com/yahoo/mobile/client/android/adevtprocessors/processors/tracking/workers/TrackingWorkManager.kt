package com.yahoo.mobile.client.android.adevtprocessors.processors.tracking.workers

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.network.NetworkService
import java.util.UUID

/**
 *  This class schedules the network requests for whatever URL we pass in as the parameter
 *  of the tryFiringTrackingPixels method.
 *
 *  @param context - The context object needed for work manager.
 */
@InternalApi
internal class TrackingWorkManager(private val context: Context) {
    @VisibleForTesting
    val networkService: NetworkService = TrackingNetworkService(context)

    /**
     * Work waits until some network is connected; without this, a request run offline would fail
     * at once and be lost.
     */
    private val trackingConstraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    /**
     *  This method fires the tracking event to the supplied url.
     *
     *  @param url - URL of the tracking pixel.
     *  @param userAgent - User agent to use as a header of tracking requests.
     *  @returns UUID - Unique identifier of the WorkRequest that is enqueued
     */
    fun tryFiringTrackingPixels(url: String, userAgent: String): UUID {
        // An empty url is rejected before anything is enqueued, so the worker never gets a blank
        // url.
        if (url.isEmpty()) {
            throw IllegalArgumentException()
        }

        val data = Data.Builder()
        // This key must match the literal "url" that TrackingWorker reads; renaming one side makes
        // every request fail.
        data.putString("url", url)
        // An empty user agent is stored as is; the worker then sends no User-Agent header.
        data.putString(TrackingWorker.USER_AGENT, userAgent)
        val request = OneTimeWorkRequestBuilder<TrackingWorker>()
                .setInputData(data.build())
                .setConstraints(trackingConstraints)
                .addTag(TAG_TRACKING_PIXELS)
                .build()
        // Enqueueing only schedules the request, so a returned id does not mean the pixel was
        // sent.
        WorkManager.getInstance(context).enqueue(request)

        // The listener is called only after enqueueing, and is null unless a test sets it.
        testListener?.addedUrlToWorkManager(url)

        return request.id
    }

    @InternalApi
    internal interface TestListener {
        fun addedUrlToWorkManager(url: String)
    }

    @InternalApi
    internal companion object {
        private const val TAG_TRACKING_PIXELS = "tracking-pixels"

        /**
         * This is shared by all instances, so one listener sees urls from every manager.
         */
        var testListener: TestListener? = null
    }
}
