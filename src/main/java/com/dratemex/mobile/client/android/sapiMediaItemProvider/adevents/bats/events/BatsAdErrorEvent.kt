/*
 * Describes an ad-error analytics event carrying the shared SAPI data, the error data, custom
 * pairs and extra ad data. process passes the event to the processor's outputToBats, and
 * transformForBats flattens all four sources into one parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdErrorBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
data class BatsAdErrorEvent(override val commonSapiBatsData: CommonSapiBatsData,
                            val adErrorBatsData: AdErrorBatsData,
                            val customInfo: Map<String, String> = mutableMapOf(),
                            val adData: Map<String, String> = emptyMap()) : BatsEvent {
    override val beaconName: String = AdBeaconName.AD_ERROR.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(batsEvent = this)
    }

    /**
     * Unlike in the other events, adData is combined last, onto the already merged common, error
     * and custom map, so it sits at the outermost level of the nesting.
     */
    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap().combineWith(
                        adErrorBatsData.toParamsMap().combineWith(
                                customInfo)
        ).combineWith(adData)
    }
}
