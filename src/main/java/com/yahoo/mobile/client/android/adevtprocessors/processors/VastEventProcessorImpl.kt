/*
 * Fires VAST tracking beacons by passing each URL, as text, together with the device user agent,
 * to a TrackingWorkManager built from the given Context.
 */
package com.yahoo.mobile.client.android.adevtprocessors.processors

import android.content.Context
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.yahoo.mobile.client.android.adevtprocessors.processors.tracking.workers.TrackingWorkManager
import java.net.URL

@InternalApi
class VastEventProcessorImpl(
    val context: Context,
    /**
     * The user agent for this device
     */
    val userAgent: String
) : VastEventProcessor {
    /**
     * Created once per processor and shared by every fireBeacons call.
     */
    private val trackingWorkManager: TrackingWorkManager
    init {
        trackingWorkManager = TrackingWorkManager(context)
    }
    private fun substitute(beacon: String, macroMap:  Map<String, String>): String {
        return VastMacros.replaceMacros(beacon, macroMap)
    }

    override fun fireBeacons(beacons: List<URL>) {
        // Beacons go out in list order, one call per URL; an empty list sends nothing.
        for ( unparsedBeacon in beacons ) {
            val parsedBeacon = unparsedBeacon.toString()
            trackingWorkManager.tryFiringTrackingPixels(
                    parsedBeacon,
                    userAgent
            )

        }
    }
}
