/*
 * Describes an ad lifecycle-stage analytics event built from the shared SAPI data, the
 * stage-reached data and custom pairs. A processor calls process, which passes this event to
 * outputToBats. transformForBats merges the stage data with customInfo and then combines that
 * result onto the common data.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdInfoStageReachedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
data class BatsAdLifecycleStageTBEvent(override val commonSapiBatsData: CommonSapiBatsData,
                                       val adInfoStageReachedBatsData: AdInfoStageReachedBatsData,
                                       val customInfo: Map<String, String?> = mutableMapOf()) : BatsEvent {

    /**
     * Set once per instance from the enum; as a body property it takes no part in the data class
     * equality or copy.
     */
    override val beaconName: String = AdBeaconName.AD_INFO_TB.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(batsEvent = this)
    }
    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap().combineWith(
                        adInfoStageReachedBatsData.toParamsMap().combineWith(
                                customInfo)
        )
    }
}
