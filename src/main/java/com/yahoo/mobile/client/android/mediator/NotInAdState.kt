/*
 * Handles telemetry events while playback is outside any ad, and is the phase that picks where an
 * ad break leads. An ad start moves the mediator to the success phase, and a video or ad error
 * moves it to the failure phase. A had-opportunity-yet-no-ad event moves it to the no-ad-found
 * phase only when its break item has no id. Incomplete and complete events, and a no-ad event
 * whose break item carries an id, go through the mediator's wrong-state path tagged
 * NOT_IN_AD_STATE.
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
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

@InternalApi
internal class NotInAdState(override var adEventMediator: AdEventMediator) : IAdPlaybackPhaseState {

    override fun processHadOpportunityNoAdResponseEvent(
            hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        // The cast is not checked by the compiler, so a break item of any other type throws
        // ClassCastException here before any transition happens. Example: an id of null or ""
        // takes the no-ad-found branch, while any non-empty id falls to the illegal branch.
        val breakItem = hadAdOpportunityYetNoAdFoundTelemetryEvent.breakItem as SapiBreakItem
        // Only a break item without an id is a valid "no ad found" opportunity
        if (breakItem.id.isNullOrEmpty()) {
            adEventMediator.changeStateToNoAdFoundState(
                    hadAdOpportunityYetNoAdFoundTelemetryEvent,
                    imaSapiBreakDelegate
            )
        } else {
            // This is the only wrong-state call in the class that passes a reason text, so this
            // case carries detail that the other wrong-state calls leave out.
            adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                    PlaybackPhaseState.NOT_IN_AD_STATE,
                    hadAdOpportunityYetNoAdFoundTelemetryEvent,
                    imaSapiBreakDelegate,
                    "invalid ad type"
            )
        }
    }

    override fun processAdIncompleteEvent(
            videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                PlaybackPhaseState.NOT_IN_AD_STATE,
                videoIncompleteWithBreakItemEvent,
                imaSapiBreakDelegate
        )
    }

    override fun processAdStartEvent(
            adStartEvent: AdStartEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        adEventMediator.changeStateToAdPlaybackSuccessState(
                adStartEvent,
                imaSapiBreakDelegate
        )
    }

    override fun processVideoErrorEvent(
            videoErrorEvent: VideoErrorEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        // Video errors and ad errors share the same failure transition, and the mediator receives
        // the original event in both cases.
        adEventMediator.changeStateToAdPlaybackFailureState(
                videoErrorEvent,
                imaSapiBreakDelegate
        )
    }

    override fun processAdErrorEvent(
            adErrorTelemetryEvent: AdErrorTelemetryEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        adEventMediator.changeStateToAdPlaybackFailureState(
                adErrorTelemetryEvent,
                imaSapiBreakDelegate
        )
    }

    override fun processAdCompleteEvent(
            adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
            imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>
    ) {
        // Completion, like the incomplete event, has no transition from this phase and is reported
        // without a reason text.
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                PlaybackPhaseState.NOT_IN_AD_STATE,
                adCompleteTelemetryEvent,
                imaSapiBreakDelegate
        )
    }
}
