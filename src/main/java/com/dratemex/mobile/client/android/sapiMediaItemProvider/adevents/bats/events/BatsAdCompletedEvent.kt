/*
 * Models an ad-complete event made of the shared ad data, completion-specific data and custom
 * pairs, reported under the ad-complete beacon. Processing passes the event to outputToBats.
 * transformForBats builds the flat map by combining the completion data with the custom pairs
 * before merging that result into the common parameters.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdCompletedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

@InternalApi
data class BatsAdCompletedEvent(
        override val commonSapiBatsData: CommonSapiBatsData,
        val adCompletedBatsData: AdCompletedBatsData,
        val customInfo: Map<String,String> = mutableMapOf()
): BatsEvent {
    override val beaconName: String = AdBeaconName.AD_COMPLETE.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        this.toString()
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap() combineWith ( adCompletedBatsData.toParamsMap() combineWith customInfo)
    }
    /**
     * Holds a fixed tag string naming this event type; because it sits on the companion object, it
     * can be read without an instance.
     */
    companion object {
        val TAG: String = "BatsAdCompletedEvent"
    }
}
