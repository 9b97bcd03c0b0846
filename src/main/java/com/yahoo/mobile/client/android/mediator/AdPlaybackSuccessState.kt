/*
 * Handles telemetry events for the phase in which an ad has started playing. A start event is
 * passed to the break delegate and leaves the mediator in this phase. A complete, ad error,
 * incomplete or video error event is first reported through the delegate and then moves the
 * mediator back to the not-in-ad phase. A no-ad-found event does not fit this phase, so the
 * mediator moves to its illegal state, and the delegate does not report that event.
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
import com.yahoo.mobile.client.android.processTelemetryEventWithAdNotCompletedWhenAdErrorEvent
import com.yahoo.mobile.client.android.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent

/**
 * Phase object owned by the mediator; it keeps no state of its own besides the back-reference used
 * to request transitions.
 */
@InternalApi
class AdPlaybackSuccessState(override var adEventMediator: AdEventMediator) : IAdPlaybackPhaseState {

    /**
     * Reports the completion, then ends the ad phase. Reporting comes first, so the telemetry is
     * sent while this phase is still current.
     */
    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEvent(adCompleteTelemetryEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    /**
     * An ad error uses the not-completed variant of the telemetry call, so the ad is reported as
     * unfinished, and then the phase ends.
     */
    override fun processAdErrorEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEventWithAdNotCompletedWhenAdErrorEvent(adErrorTelemetryEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    /**
     * An incomplete event goes through the plain telemetry call rather than a not-completed
     * variant, then the phase ends like the other terminal events.
     */
    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEvent(videoIncompleteWithBreakItemEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    /**
     * Only this handler keeps the mediator in this phase; a repeated start event is forwarded
     * again without any transition.
     */
    override fun processAdStartEvent(adStartEvent: AdStartEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEvent(adStartEvent)
    }

    /**
     * Tags the transition with this phase's enum value so the illegal-state handling knows which
     * phase got the out-of-order event.
     */
    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.AD_PLAYBACK_SUCCESS_STATE, hadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate)
    }

    /**
     * A player error during the ad is reported as an unfinished ad through the video-error
     * variant, and then the phase ends.
     */
    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent(videoErrorEvent)
        adEventMediator.changeStateToNotInAdState()
    }
}
