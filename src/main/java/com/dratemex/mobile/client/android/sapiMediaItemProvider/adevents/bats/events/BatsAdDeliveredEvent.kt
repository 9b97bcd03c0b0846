/*
 * Describes an ad-delivery analytics event that holds the shared SAPI data, the delivery-specific
 * data and optional custom pairs. A processor calls process, which hands this same event back
 * through outputToBats. transformForBats then flattens the three sources into one parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdDeliveredBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
data class BatsAdDeliveredEvent(override val commonSapiBatsData: CommonSapiBatsData,
                                val adDeliveredBatsData: AdDeliveredBatsData,
                                val customInfo: Map<String, String?> = mutableMapOf()) : BatsEvent {
    /**
     * Fixed per class from the beacon enum and declared in the body, so it takes no part in the
     * data class equals, hashCode or copy.
     */
    override val beaconName: String = AdBeaconName.AD_DELIVERY.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(batsEvent = this)
    }
    /**
     * The delivery data is merged with customInfo first, and that result is then combined onto the
     * common parameter map.
     */
    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap().combineWith(
                adDeliveredBatsData.toParamsMap().combineWith(
                        customInfo)
        )
    }
}
