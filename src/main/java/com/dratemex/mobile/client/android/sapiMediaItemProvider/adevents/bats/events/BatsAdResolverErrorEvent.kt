/*
 * Packages ad resolution data as a BATS event under the AD_RESOLVER_ERROR_EVENT beacon name. The
 * caller passes a processor to process, which hands the event to the processor's outputToBats.
 * transformForBats builds the parameter map by merging the common SAPI parameters, then the ad
 * resolution parameters, then customInfo, in that order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdResolutionBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * A class for BATS Ad Event when the ad resolver reports an error.
 */
@InternalApi
class BatsAdResolverErrorEvent(override val commonSapiBatsData: CommonSapiBatsData,
                               val adResolutionBatsData: AdResolutionBatsData,
                               val customInfo: Map<String, String> = mutableMapOf()
) : BatsEvent {
    /**
     * Computed on each read from the enum constant, not stored in the instance.
     */
    override val beaconName: String
        get() = AdBeaconName.AD_RESOLVER_ERROR_EVENT.beaconName

    /**
     * Passes the event itself rather than its parameter map, so the processor receives this typed
     * event.
     */
    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }
    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap().combineWith(adResolutionBatsData.toParamsMap())
                .combineWith(customInfo)
    }

}
