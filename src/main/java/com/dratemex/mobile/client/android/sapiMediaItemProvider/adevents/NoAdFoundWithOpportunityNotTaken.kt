/*
 * Reports an ad break whose opportunity was not taken and that found no ad as one BATS opportunity
 * event. It builds the common SAPI data and packs the break's initialization and resolution
 * latencies. The event then processes itself against the processor, carrying the break's custom
 * info.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent

/**
 * Holds all SAPI related information that needs to be converted to a [BatsAdOpportunityEvent]
 * and then output to BATS.
 */
@InternalApi
data class NoAdFoundWithOpportunityNotTaken(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {
    fun process(batsEventProcessor: BatsEventProcessor) {
        val commonSapiBatsData = commonSapiDataBuilderInputs.build()
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val adOpportunityBatsData = AdOpportunityBatsData(
            breakItem.adInitializationLatencyMs,
            breakItem.adResolutionLatencyMs
        )
        // Unlike the opportunity-with-ad-call case, no ad call event follows this one.
        BatsAdOpportunityEvent(commonSapiBatsData, adOpportunityBatsData, breakItem.customInfo).process(batsEventProcessor)
    }
}
