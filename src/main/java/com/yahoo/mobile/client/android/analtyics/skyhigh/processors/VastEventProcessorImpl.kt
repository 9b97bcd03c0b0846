package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.content.Context
import com.dratemex.mobile.ad.client.analytics.processors.tracking.workers.TrackingWorkManager
import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import java.net.URL

class VastEventProcessorImpl(
        val context: Context,
        val userAgent: String
) : VastEventProcessor {

    /** Used to fire beacons. */
    private val trackingWorkManager = TrackingWorkManager(context)

    /** Replace macros specified through the [macroMap]
     *
     * @param beacon beacon url
     * @param macroMap key value pairs to substitute in the beacon url.
     * @return beacon url with substituted values.
     */
    private fun substitute(beacon: String, macroMap: Map<String, String>) : String {
        // Keys in macroMap name the macros to replace in the beacon url.
        return VastMacros.replaceMacros(beacon, macroMap)
    }


    /**
     * Fires each beacon in list order with the same user agent; an empty list fires nothing.
     */
    override fun fireBeacons(beacons: List<URL>) {
        beacons.forEach {
            // Each URL is passed as its string form to the tracking work manager.
            trackingWorkManager.tryFiringTrackingPixels(it.toString(), userAgent)
        }
    }
}
