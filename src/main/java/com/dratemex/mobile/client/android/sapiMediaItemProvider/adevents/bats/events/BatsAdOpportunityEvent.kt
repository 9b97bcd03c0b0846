/*
 * Describes one ad-opportunity beacon for the BATS pipeline, built from the shared fields, the
 * ad-opportunity fields and any extra custom entries. A processor calls process, which hands the
 * event back to the processor's outputToBats, and transformForBats flattens the three sources into
 * one parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
internal data class BatsAdOpportunityEvent(
    override val commonSapiBatsData: CommonSapiBatsData,
    val adOpportunityBatsData: AdOpportunityBatsData,
    val customInfo: Map<String, String> = mutableMapOf()
) : BatsEvent {

    /**
     * This is a body property, so as a data class the event leaves it out of equals, hashCode and
     * copy.
     */
    override val beaconName: String = AdBeaconName.AD_OPPORTUNITY.beaconName



    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap()
            .combineWith(adOpportunityBatsData.toParamsMap())
            .combineWith(customInfo)

}
