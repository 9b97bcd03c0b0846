/*
 * Terminal phase entered after an event arrives in a phase that does not accept it. Every handler
 * here only evaluates the TAG extension property and discards the value. None of them forwards the
 * event to the delegate or asks the mediator for a transition, so these handlers never move the
 * mediator out of this phase by themselves.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.IMASapiBreakDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.adevtprocessors.extensions.TAG

/**
 * The mediator reference is kept only to satisfy the interface; none of the handlers below calls
 * it.
 */
@InternalApi
class IllegalState(override var adEventMediator: AdEventMediator) : IAdPlaybackPhaseState {

    /**
     * The event and delegate parameters are unused, so no telemetry is sent for events received in
     * this phase.
     */
    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        this.TAG
    }

    override fun processAdErrorEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        this.TAG
    }

    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        this.TAG
    }

    override fun processAdStartEvent(adStartEvent: AdStartEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        this.TAG
    }

    /**
     * Even the no-ad-found event, which another phase accepts, is absorbed here without telemetry
     * or a transition.
     */
    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        this.TAG
    }

    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        this.TAG
    }

}
