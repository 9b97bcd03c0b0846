/*
 * Defines the contract shared by every ad playback phase in the mediator's state machine. The
 * mediator holds one implementation as the current phase and sends each incoming telemetry event
 * to the matching method. Each method either reports the event through the break delegate, asks
 * the mediator to switch phase, or both, so phase changes are driven from inside the handlers.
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

/**
 * Each implementation decides alone whether an event is valid for its phase and which transition
 * follows.
 */
@InternalApi
interface IAdPlaybackPhaseState {

    /**
     * Back-reference used by handlers to request a phase change; it is declared mutable so the
     * owner can reassign it.
     */
    var adEventMediator: AdEventMediator

    /**
     * Every handler receives the delegate per call rather than storing it, so phase objects hold
     * no delegate reference.
     */
    fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem> )

    fun processAdErrorEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem> )

    fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem> )

    /**
     * The shown phases differ most here: the success phase forwards it and stays, while the
     * no-ad-found phase rejects it.
     */
    fun processAdStartEvent(adStartEvent: AdStartEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>)

    /**
     * Signals that an ad slot existed but no ad was returned; only the no-ad-found phase accepts
     * it.
     */
    fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>)

    /**
     * Player-level error that can arrive during any phase; phases that accept it report it as an
     * unfinished ad.
     */
    fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>)
}
