/*
 * Packages ad view data as a BATS event under the AD_VIEW beacon name, which process passes to the
 * processor's outputToBats.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdViewBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * A data class, so two events with equal common data, view data and customInfo compare equal.
 */
@InternalApi
data class BatsAdViewEvent(
        override val commonSapiBatsData: CommonSapiBatsData,
        val adViewBatsData: AdViewBatsData,
        val customInfo: Map<String, String> = mutableMapOf()
): BatsEvent {
    override val beaconName: String
        get() = AdBeaconName.AD_VIEW.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> {
        // Unlike the other events here, this merges customInfo into the ad view parameters first,
        // then merges that result onto the common SAPI parameters.
        return commonSapiBatsData.toParamsMap()
                .combineWith(adViewBatsData.toParamsMap().combineWith(customInfo))
    }
}
