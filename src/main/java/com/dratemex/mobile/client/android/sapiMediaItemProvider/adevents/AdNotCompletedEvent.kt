/*
 * Reports an ad that did not complete: process builds the common SAPI data and sends a BATS
 * not-completed event with the break item's custom info.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdNotCompletedEvent

@InternalApi
data class AdNotCompletedEvent(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {
    fun process(batsEventProcessor: BatsEventProcessor) {
        // No event-specific payload is built here, so the event carries only the common data and
        // custom info.
        val commonSapiData = commonSapiDataBuilderInputs.build()
        val adNotCompletedEvent = BatsAdNotCompletedEvent(
            commonSapiData,
            commonSapiDataBuilderInputs.breakItem.customInfo
        )
        adNotCompletedEvent.process(batsEventProcessor)
    }
}
