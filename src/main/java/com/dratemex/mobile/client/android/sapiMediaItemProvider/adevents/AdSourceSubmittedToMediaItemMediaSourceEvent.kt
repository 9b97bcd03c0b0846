package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdInfoStageReachedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdLifecycleStageTBEvent

/**
 * Holds information about the ad lifecycle stage
 *
 * @property stateReached sets the name of the life cycle stage
 * @property commonSapiDataBuilderInputs data entry object used to create BATS event data objects
 */
@InternalApi
data class AdSourceSubmittedToMediaItemMediaSourceEvent(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs, val stateReached: String
) {

    /**
     * Emits one lifecycle-stage event carrying stateReached verbatim, with the break item's
     * customInfo attached.
     */
    fun process(batsEventProcessor: BatsEventProcessor) {
        val data = commonSapiDataBuilderInputs.build()
        BatsAdLifecycleStageTBEvent(
            data, AdInfoStageReachedBatsData(
                stateReached
            ),
            commonSapiDataBuilderInputs.breakItem.customInfo
        ).process(batsEventProcessor)
    }
}
