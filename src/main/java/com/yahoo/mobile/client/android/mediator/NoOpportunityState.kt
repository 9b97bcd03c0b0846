/*
 * Handles telemetry events while ad playback is in the no-opportunity phase, as one implementation
 * of IAdPlaybackPhaseState that the mediator holds and forwards events to. Only the
 * had-opportunity-yet-no-ad event is accepted: the break delegate processes it, and then the
 * mediator is moved to the not-in-ad phase. The other five handlers all report their event through
 * the mediator's wrong-state path, tagged with NO_OPPORTUNITY_STATE. Apart from the mediator
 * reference, the class keeps no state of its own.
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
import com.yahoo.mobile.client.android.processTelemetryEventForNoOpportunity

/**
 * adEventMediator is a var taken from the interface, so the mediator this state reports to can be
 * replaced after construction; PlaybackPhaseState.create supplies it.
 */
@InternalApi
internal class NoOpportunityState(override var adEventMediator: AdEventMediator) : IAdPlaybackPhaseState {

    /**
     * The delegate extension handles the telemetry first and the state change follows, so the
     * delegate sees the event before the mediator transitions.
     */
    override fun processHadOpportunityNoAdResponseEvent(
            hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        imaSapiBreakDelegate.processTelemetryEventForNoOpportunity(hadAdOpportunityYetNoAdFoundTelemetryEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    override fun processAdIncompleteEvent(
            videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        // This passes NO_OPPORTUNITY_STATE as the reporting state, like the other illegal-event
        // handlers here.
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                PlaybackPhaseState.NO_OPPORTUNITY_STATE,
                videoIncompleteWithBreakItemEvent,
                imaSapiBreakDelegate
        )
    }

    /**
     * Ad start, like the error and completion events below, has no transition from this phase and
     * goes to the wrong-state path with no extra reason text.
     */
    override fun processAdStartEvent(
            adStartEvent: AdStartEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                PlaybackPhaseState.NO_OPPORTUNITY_STATE,
                adStartEvent,
                imaSapiBreakDelegate
        )
    }

    /**
     * Video errors and ad errors are not told apart here; both are reported as wrong-state events.
     */
    override fun processVideoErrorEvent(
            videoErrorEvent: VideoErrorEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                PlaybackPhaseState.NO_OPPORTUNITY_STATE,
                videoErrorEvent,
                imaSapiBreakDelegate
        )
    }

    override fun processAdErrorEvent(
            adErrorTelemetryEvent: AdErrorTelemetryEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                PlaybackPhaseState.NO_OPPORTUNITY_STATE,
                adErrorTelemetryEvent,
                imaSapiBreakDelegate
        )
    }

    override fun processAdCompleteEvent(
            adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                PlaybackPhaseState.NO_OPPORTUNITY_STATE,
                adCompleteTelemetryEvent,
                imaSapiBreakDelegate
        )
    }
}
