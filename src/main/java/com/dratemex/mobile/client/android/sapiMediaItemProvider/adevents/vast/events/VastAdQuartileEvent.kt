/*
 * Handles a VAST quartile point by firing the common beacons with the common macros through the
 * processor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import android.util.Log
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

class VastAdQuartileEvent(override val commonVastData: CommonVastData) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        // Each call logs at verbose level before firing.
        Log.v("VastAdQuartileEvent", "firing beacons")
        vastEventProcessor.fireBeacons(
            commonVastData.beacons,
            commonVastData.macroMap
        )
    }
}
