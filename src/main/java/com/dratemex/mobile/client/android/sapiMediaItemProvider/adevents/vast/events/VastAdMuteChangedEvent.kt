/*
 * Handles a VAST mute change by firing the ad's common beacons with the common macro map through
 * the given processor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import android.util.Log
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

class VastAdMuteChangedEvent(override val commonVastData: CommonVastData) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        // A verbose log line is written before each firing.
        Log.v("VastAdMuteChanged", "firing beacons")
        vastEventProcessor.fireBeacons(
            commonVastData.beacons,
            commonVastData.macroMap
        )
    }
}
