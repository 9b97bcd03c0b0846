/*
 * Models an ad click: the shared ad data plus click-specific data and custom pairs, reported under
 * the ad-click beacon and passed to outputToBats with its concrete type.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdClickBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
data class BatsAdClickEvent(
        override val commonSapiBatsData: CommonSapiBatsData,
        val adClickBatsData: AdClickBatsData,
        val customInfo: Map<String,String> = mutableMapOf()
) : BatsEvent {
    override val beaconName: String = AdBeaconName.AD_CLICK.beaconName
    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> {
        // Groups differently from the call events: the click data and custom pairs are combined
        // first, and that result is then combined into the common parameters, which stay the left
        // operand.
        return commonSapiBatsData.toParamsMap() combineWith ( adClickBatsData.toParamsMap() combineWith customInfo)
    }
}
