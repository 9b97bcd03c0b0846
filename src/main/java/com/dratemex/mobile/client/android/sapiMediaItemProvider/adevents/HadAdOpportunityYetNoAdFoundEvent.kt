/*
 * Reports an ad break that had an opportunity but found no ad as two BATS events. It builds the
 * common SAPI data once and packs the break's initialization and resolution latencies. An
 * opportunity event and then an ad call event each process themselves against the same processor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent

/**
 * Holds all SAPI related information that needs to be converted to a [BatsAdOpportunityEvent]
 * and a [BatsAdCallEvent] and then output to BATS.
 */
@InternalApi
data class HadAdOpportunityYetNoAdFoundEvent(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {
    fun process(batsEventProcessor: BatsEventProcessor) {
        // Built once and shared by both events below, so the two events carry identical common
        // values.
        val commonSapiBatsData = commonSapiDataBuilderInputs.build()
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val adOpportunityBatsData = AdOpportunityBatsData(
            breakItem.adInitializationLatencyMs,
            breakItem.adResolutionLatencyMs
        )
        BatsAdOpportunityEvent(commonSapiBatsData, adOpportunityBatsData, breakItem.customInfo).process(batsEventProcessor)
        // Runs after the opportunity event, so the processor sees the opportunity first. This
        // event gets only the common data, with no latencies or custom info.
        BatsAdCallEvent(commonSapiBatsData).process(batsEventProcessor)
    }
}
