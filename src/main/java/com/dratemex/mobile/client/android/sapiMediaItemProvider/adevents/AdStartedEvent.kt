/*
 * Reports the start of an ad as three BATS events sent in turn through one BatsEventProcessor: an
 * ad opportunity carrying the break item's initialization and resolution latencies, an ad call,
 * and an ad delivered event carrying two response times read from the break item's custom info.
 * All three share one data object built from the common inputs and the same custom info map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdDeliveredBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdDeliveredEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent

/**
 * Holds information about how the ad was being served to the client
 *
 * Also holds the data entry object used to create BATS event data objects
 */
@InternalApi
data class AdStartedEvent(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {

    /**
     * The order of events is opportunity, then call, then delivered; each is processed before the
     * next one is created.
     */
    fun process(batsEventProcessor: BatsEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        // build() runs once, so all three events carry the same base data object.
        val data = commonSapiDataBuilderInputs.build()
        BatsAdOpportunityEvent(
            data, AdOpportunityBatsData(
                breakItem.adInitializationLatencyMs,
                breakItem.adResolutionLatencyMs
            ),
            breakItem.customInfo
        ).process(batsEventProcessor)

        BatsAdCallEvent(data, breakItem.customInfo).process(batsEventProcessor)

        // A missing key leaves the value null, and the safe call ?.toLong() below keeps it null
        // rather than failing.
        val cmsAdRequestHtlmResponseTimeMs = breakItem.customInfo["apl"]
        val cmsAdRequestVmapResponseTimeMs = breakItem.customInfo["ucl"]

        BatsAdDeliveredEvent(
            data, AdDeliveredBatsData(
                cmsAdRequestHtlmResponseTimeMs?.toLong(),
                cmsAdRequestVmapResponseTimeMs?.toLong()
            ), breakItem.customInfo
        ).process(batsEventProcessor)
    }
}
