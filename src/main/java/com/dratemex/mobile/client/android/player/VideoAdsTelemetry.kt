/*
 * Turns each ad-break beacon into an AdBreakEvent and logs it through the wrapped player.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdBreakEventListener

@InternalApi
class VideoAdsTelemetry(val vdmsPlayer: VDMSPlayer) : AdBreakEventListener {

    override fun onBeacon(eventType: String, beaconParams: Map<String, Any>) {
        // The current media and break items are read when each beacon arrives, not when this
        // listener is built.
        vdmsPlayer.logEvent(AdBreakEvent(eventType, beaconParams, vdmsPlayer.currentMediaItem,
            vdmsPlayer.currentBreakItem))
    }
}
