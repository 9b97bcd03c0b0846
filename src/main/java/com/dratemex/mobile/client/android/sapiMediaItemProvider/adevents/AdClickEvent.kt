/*
 * Reports an ad click: process builds the common SAPI data from the shared inputs, pairs it with
 * the click position in seconds and the break item's custom info, and hands the resulting BATS
 * click event to the given processor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdClickBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdClickEvent

import java.util.concurrent.TimeUnit

@InternalApi
data class AdClickEvent(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs,
    val adPositionMs: Long
) {

    fun process(batsEventProcessor: BatsEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonSapiData = commonSapiDataBuilderInputs.build()
        // toSeconds truncates rather than rounds, so an adPositionMs of 2999 is reported as 2
        // seconds.
        val adClickBatsData = AdClickBatsData(TimeUnit.MILLISECONDS.toSeconds(adPositionMs))
        val adClickEvent = BatsAdClickEvent(commonSapiData,
            adClickBatsData, breakItem.customInfo
        )
        adClickEvent.process(batsEventProcessor)
    }
}
