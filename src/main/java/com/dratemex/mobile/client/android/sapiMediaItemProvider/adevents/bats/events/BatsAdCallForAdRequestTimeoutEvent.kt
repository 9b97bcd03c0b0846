/*
 * Models an ad call that hit the ad-request timeout: it joins the shared ad data with
 * timeout-specific data and custom pairs, and passes itself to outputToBats like the other events.
 * Unlike the others it is a plain class rather than a data class, so it has no generated equals,
 * hashCode, copy or toString.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdRequestTimeOutForAdCallBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
class BatsAdCallForAdRequestTimeoutEvent(
        override val commonSapiBatsData: CommonSapiBatsData,
        val adRequestTimeOutForAdCallBatsData: AdRequestTimeOutForAdCallBatsData,
        val customInfo: Map<String,String> = mutableMapOf()
): BatsEvent {
    /**
     * Reuses the ad-call beacon name, so by name it looks like an ordinary ad call; its timeout
     * parameters are what set its payload apart.
     */
    override val beaconName: String = AdBeaconName.AD_CALL.beaconName
    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> {
        return (commonSapiBatsData.toParamsMap() combineWith  adRequestTimeOutForAdCallBatsData.toParamsMap()) combineWith customInfo
    }
}
