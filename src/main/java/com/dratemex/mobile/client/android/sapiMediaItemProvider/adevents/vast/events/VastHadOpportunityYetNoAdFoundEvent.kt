/*
 * Represents a VAST opportunity where no ad was found; processing fires only the opportunity
 * tracking URLs through the given processor, using the macro map from the common VAST data.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

/**
 * Vast had opportunity yet no ad found events
 */
data class VastHadOpportunityYetNoAdFoundEvent(
    val opportunityTrackingUrls: List<String>,
    override val commonVastData: CommonVastData
) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        val macroMap = commonVastData.macroMap

        vastEventProcessor.fireBeacons(opportunityTrackingUrls, macroMap)
    }
}
