/*
 * Models an ad-call event: it holds the shared ad data plus optional custom string pairs, names
 * itself with the ad-call beacon, and on process passes itself to the processor's outputToBats
 * with its concrete static type.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
data class BatsAdCallEvent(
        override val commonSapiBatsData: CommonSapiBatsData,
        val customInfo: Map<String,String> = mutableMapOf()
): BatsEvent {
    override val beaconName: String = AdBeaconName.AD_CALL.beaconName
    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap() combineWith customInfo
    }
}
