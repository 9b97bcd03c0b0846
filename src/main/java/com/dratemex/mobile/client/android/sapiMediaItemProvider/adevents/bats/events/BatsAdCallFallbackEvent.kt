/*
 * Models the fallback variant of the ad call: alongside the shared ad data it carries fallback
 * logging pairs and optional custom pairs, names itself with the ad-call-fallback beacon, and
 * passes itself to outputToBats when processed.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
data class BatsAdCallFallbackEvent(
        override val commonSapiBatsData: CommonSapiBatsData,
        val fallbackLoggingParams: Map<String,String>,
        val customInfo: Map<String,String> = mutableMapOf()
): BatsEvent {
    override val beaconName: String = AdBeaconName.AD_CALL_FALLBACK.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> {
        // Combines left to right: the common parameters are combined with the fallback pairs
        // first, and that result is then combined with the custom pairs, so the custom pairs are
        // applied last.
        return (commonSapiBatsData.toParamsMap() combineWith fallbackLoggingParams) combineWith customInfo

    }
}
