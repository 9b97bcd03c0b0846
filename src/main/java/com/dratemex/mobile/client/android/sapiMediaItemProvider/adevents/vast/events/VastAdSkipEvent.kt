/*
 * Handles a VAST ad skip by firing the common beacons and macro map through the given
 * VastEventProcessor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import android.util.Log
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

class VastAdSkipEvent(override val commonVastData: CommonVastData) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        // Logged at debug level, unlike the verbose logs of the mute and quartile events.
        Log.d("VastAdSkipEvent", "firing ad skip vast beacons")
        vastEventProcessor.fireBeacons(
            commonVastData.beacons,
            commonVastData.macroMap
        )
    }

}
