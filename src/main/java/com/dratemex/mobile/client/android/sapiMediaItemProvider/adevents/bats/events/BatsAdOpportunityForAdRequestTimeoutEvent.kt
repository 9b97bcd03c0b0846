/*
 * Reports an ad opportunity tied to an ad request that timed out. It uses the same beacon name as
 * the plain ad-opportunity event, so only its parameter map tells the two apart. Like the other
 * events, it is handed to a processor through process and flattened by transformForBats.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdRequestTimeOutForAdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * This is not a data class, so two instances with equal fields are still unequal, and it has no
 * copy method.
 */
@InternalApi
internal class BatsAdOpportunityForAdRequestTimeoutEvent(
        override val commonSapiBatsData: CommonSapiBatsData,
        val adRequestTimeOutForAdOpportunityBatsData: AdRequestTimeOutForAdOpportunityBatsData,
        val adOpportunityBatsData: AdOpportunityBatsData,
        val customInfo: Map<String, String> = mutableMapOf(),
        val adData: Map<String,String> = mapOf()
) : BatsEvent {

    override val beaconName: String = AdBeaconName.AD_OPPORTUNITY.beaconName



    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    /**
     * Five sources are merged in this order, with the timeout data placed right after the common
     * data and adData merged last.
     */
    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap()
            .combineWith(adRequestTimeOutForAdOpportunityBatsData.toParamsMap())
            .combineWith(adOpportunityBatsData.toParamsMap())
            .combineWith(customInfo)
            .combineWith(adData)


}
