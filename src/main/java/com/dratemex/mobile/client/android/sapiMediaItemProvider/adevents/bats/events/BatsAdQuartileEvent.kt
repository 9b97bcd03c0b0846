/*
 * Builds a quartile-progress beacon, sent under the AD_PROGRESS beacon name, from common fields,
 * ad-progress fields and optional custom entries. process sends the event back through the
 * processor's outputToBats, and transformForBats merges the three sources into one parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdProgressBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
internal data class BatsAdQuartileEvent(
    override val commonSapiBatsData: CommonSapiBatsData,
    val adProgressBatsData: AdProgressBatsData,
    val customInfo: Map<String, String> = mutableMapOf()
) : BatsEvent {

    /**
     * The name is fixed for the class, and as a body property of a data class it takes no part in
     * equals or copy.
     */
    override val beaconName: String = AdBeaconName.AD_PROGRESS.beaconName



    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap()
            .combineWith(adProgressBatsData.toParamsMap())
            .combineWith(customInfo)

}
