/*
 * Handles telemetry events for the phase in which an ad opportunity produced no ad. Only the
 * had-opportunity-no-ad event is valid here: it is reported through the break delegate, and the
 * mediator then returns to the not-in-ad phase. Every other event, including ad start, complete,
 * error, incomplete and video error, is passed together with this phase's enum value to the
 * mediator's wrong-state handler, which moves it to the illegal state. Those rejected events are
 * not reported through the delegate by this class.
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
import com.yahoo.mobile.client.android.processTelemetryEvent

/**
 * Mirrors the success phase: the event this phase accepts is the one the success phase rejects,
 * and the reverse.
 */
@InternalApi
class NoAdFoundState(override var adEventMediator: AdEventMediator): IAdPlaybackPhaseState {

    /**
     * A completion is rejected because no ad should have played in this phase.
     */
    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
       adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, adCompleteTelemetryEvent, imaSapiBreakDelegate )
    }

    /**
     * The delegate is passed along so the wrong-state handling can use it.
     */
    override fun processAdErrorEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, adErrorTelemetryEvent, imaSapiBreakDelegate)
    }

    /**
     * An incomplete ad has no meaning without a started ad, so the event is rejected like the
     * others.
     */
    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, videoIncompleteWithBreakItemEvent, imaSapiBreakDelegate)
    }

    /**
     * A start here would contradict the no-ad outcome, so it is routed to the illegal-state
     * transition instead of beginning ad playback.
     */
    override fun processAdStartEvent(adStartEvent: AdStartEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
       adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, adStartEvent, imaSapiBreakDelegate)
    }

    /**
     * The one event this phase accepts.
     */
    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent)
        // Sending the telemetry before the transition keeps the report tied to this phase;
        // afterwards the mediator is back outside any ad.
        this.adEventMediator.changeStateToNotInAdState()
    }

    /**
     * Unlike the success phase, a video error here is not reported as an unfinished ad; it is
     * treated as an out-of-phase event.
     */
    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, videoErrorEvent, imaSapiBreakDelegate)
    }
}
