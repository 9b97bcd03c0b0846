/*
 * Forwards each BATS event to the SnoopyManager as an ad-break beacon, logging it at verbose level
 * first.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.util.Log
import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

/**
 * SkyhighInit.init constructs one of these and registers it with IMASapiBreakDelegate.
 */
class BatsEventProcessorImpl(val snoopyManager: SnoopyManager) : BatsEventProcessor {

    override fun outputToBats(batsEvent: BatsEvent) {
        Log.v(TAG, "outputToBats eventName: ${batsEvent.beaconName}. batsEvent = $batsEvent")
        snoopyManager.pushAdBreakBeaconEvent(batsEvent)
    }
}
