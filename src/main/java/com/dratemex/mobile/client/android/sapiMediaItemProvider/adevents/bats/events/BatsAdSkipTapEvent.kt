/*
 * Packages skip tap data as a BATS event under the AD_SKIP_TAP beacon name. process passes the
 * event to the processor's outputToBats. transformForBats merges the common SAPI parameters with
 * the skip tap parameters and then with customInfo.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdSkipTapBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * As a data class, equality and copy cover all three constructor values, including customInfo,
 * which defaults to a new empty map for each instance.
 */
@InternalApi
data class BatsAdSkipTapEvent(override val commonSapiBatsData: CommonSapiBatsData,
                              val batsAdSkipTapData: AdSkipTapBatsData,
                              val customInfo: Map<String, String> = mutableMapOf()
) : BatsEvent {
    override val beaconName: String
        get() = AdBeaconName.AD_SKIP_TAP.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap()
                .combineWith(batsAdSkipTapData.toParamsMap())
                .combineWith(customInfo)
    }
}
