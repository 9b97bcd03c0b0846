/*
 * Reports the start of ad playback. It builds the common SAPI data from the inputs, adds the ad
 * position and the break item's customInfo, and hands the resulting BatsAdPlayEvent to the given
 * BatsEventProcessor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdPlayBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdPlayEvent

@InternalApi
internal data class AdPlayEvent(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs,
    val adPosition: AdPosition
) {
    fun process(batsEventProcessor: BatsEventProcessor){
        // The common data is built once per call. The same inputs also supply the break item whose
        // customInfo is sent with the event.
        val commonSapiBatsData = commonSapiDataBuilderInputs.build()
        BatsAdPlayEvent(
            commonSapiBatsData = commonSapiBatsData,
            adPlayBatsData = AdPlayBatsData(adPosition = adPosition),
            customInfo = commonSapiDataBuilderInputs.breakItem.customInfo
        ).process(batsEventProcessor)
    }
}
