/*
 * Represents a VAST ad start as three lists of tracking URLs plus shared VAST data; processing
 * passes each list, with one shared macro map, to the given event processor to fire.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

/**
 * Vast Ad started events
 */
data class VastAdStartedEvent(
    val opportunityTrackingUrls: List<String>,
    val impressionTrackingUrls: List<String>,
    val startTrackingUrls: List<String>,
    override val commonVastData: CommonVastData
) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        val macroMap = commonVastData.macroMap

        // Fires the opportunity beacons first, then the impression beacons, then the start
        // beacons.
        vastEventProcessor.fireBeacons(opportunityTrackingUrls, macroMap)
        vastEventProcessor.fireBeacons(impressionTrackingUrls, macroMap)
        vastEventProcessor.fireBeacons(startTrackingUrls, macroMap)
    }
}
