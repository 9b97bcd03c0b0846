/*
 * Carries the data for an ad-play beacon: common fields, ad-play fields and optional custom
 * entries. process passes the event to the processor's outputToBats, and transformForBats joins
 * the three sources into the map that is sent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdPlayBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
internal data class BatsAdPlayEvent(
    override val commonSapiBatsData: CommonSapiBatsData,
    val adPlayBatsData: AdPlayBatsData,
    val customInfo: Map<String, String> = mutableMapOf()
) : BatsEvent {

    override val beaconName: String = AdBeaconName.AD_PLAY.beaconName



    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    /**
     * Merges the common data, then the ad-play data, then customInfo, which is empty unless the
     * caller passes entries.
     */
    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap()
            .combineWith(adPlayBatsData.toParamsMap())
            .combineWith(customInfo)

}
