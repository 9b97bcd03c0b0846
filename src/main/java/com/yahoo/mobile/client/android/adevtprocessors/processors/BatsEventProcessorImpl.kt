package com.yahoo.mobile.client.android.adevtprocessors.processors

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import com.yahoo.mobile.client.android.adevtprocessors.extensions.TAG
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

@InternalApi
class BatsEventProcessorImpl( val snoopyManager : SnoopyManager) : BatsEventProcessor {
    /**
     * Processes a BatsEvent
     *
     * @param batsEvent A BatsEvent to be processed; it is pushed to the SnoopyManager.
     */
    override fun outputToBats(batsEvent: BatsEvent) {
        // These three expressions discard their results, so they have no effect apart from any
        // side effects of the getters or toString.
        TAG
        batsEvent.beaconName
        batsEvent.toString()
        // The event is handed to SnoopyManager unchanged; this method adds no filtering or
        // transformation of its own.
        snoopyManager.pushAdBreakBeaconEvent(batsEvent)
    }

}
