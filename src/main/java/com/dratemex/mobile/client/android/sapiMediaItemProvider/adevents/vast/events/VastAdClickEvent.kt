package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

/**
 * Fires the common beacons of a VAST ad click, unchanged, through the given VastEventProcessor.
 */
data class VastAdClickEvent(override val commonVastData: CommonVastData) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        // No extra macros are added for a click.
        vastEventProcessor.fireBeacons(
            commonVastData.beacons,
            commonVastData.macroMap
        )
    }

}
