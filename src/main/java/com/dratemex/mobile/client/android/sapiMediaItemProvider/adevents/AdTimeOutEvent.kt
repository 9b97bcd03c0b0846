/*
 * Reports a timed-out ad request as two BATS events sent through the given processor. The first is
 * an ad opportunity event carrying the fixed TAKEN value, the break item's latencies, its custom
 * info and the caller's adData. The second is an ad call event carrying the fixed R_CODE value.
 * Both share one data object built from the common inputs, and adData defaults to an empty map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdRequestTimeOutForAdCallBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdRequestTimeOutForAdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallForAdRequestTimeoutEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityForAdRequestTimeoutEvent

/**
 * Holds information about an ad request that timed out
 *
 * Also holds the data entry object used to create BATS event data objects
 */
@InternalApi
data class AdTimeOutEvent(
        val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs,
        val adData: Map<String, String> = mapOf()
) {

    fun process(batsEventProcessor: BatsEventProcessor) {
        // Built once and shared by both events, so they report the same base fields.
        val data = commonSapiDataBuilderInputs.build()
        val breakItem = commonSapiDataBuilderInputs.breakItem

        val adRequestForAdOpportunityBatsData =
            AdRequestTimeOutForAdOpportunityBatsData(TAKEN)
        val adReqForAdCallBatsData =
            AdRequestTimeOutForAdCallBatsData(R_CODE)

        // Unlike the call event below, this one also receives the custom info and adData; adData
        // is passed by name.
        BatsAdOpportunityForAdRequestTimeoutEvent(
                data, adRequestForAdOpportunityBatsData, AdOpportunityBatsData(
                breakItem.adInitializationLatencyMs,
                breakItem.adResolutionLatencyMs
        ), breakItem.customInfo, adData = adData
        ).process(batsEventProcessor)

        // Sent after the opportunity event, and without custom info or adData.
        BatsAdCallForAdRequestTimeoutEvent(data, adReqForAdCallBatsData).process(batsEventProcessor)
    }

    /**
     * Constant values put into every timeout event from this class: TAKEN goes into the
     * opportunity data and R_CODE into the call data.
     */
    companion object {
        const val TAKEN = 1
        const val R_CODE = 105
    }
}
