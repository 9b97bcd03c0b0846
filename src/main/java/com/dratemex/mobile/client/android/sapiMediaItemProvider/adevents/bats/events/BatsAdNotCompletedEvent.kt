/*
 * Describes a video-not-complete analytics event that carries only the shared SAPI data plus
 * optional custom pairs. process routes the event back to the processor's outputToBats, and
 * transformForBats merges customInfo into the common parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * customInfo defaults to a new empty map for each instance, so by default only the common data
 * supplies parameters.
 */
@InternalApi
data class BatsAdNotCompletedEvent(override val commonSapiBatsData: CommonSapiBatsData,
                                   val customInfo: Map<String, String> = mutableMapOf()) : BatsEvent {
    override val beaconName: String = AdBeaconName.VIDEO_NOT_COMPLETE.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(batsEvent = this)
    }

    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap().combineWith(customInfo)
    }
}
