/*
 * Handles events while the mediator is in the ad-playback-failure phase. Ad error and video error
 * events are passed to the delegate and end the ad phase by returning the mediator to
 * NOT_IN_AD_STATE. Each other event type is out of place here and goes to the mediator's
 * wrong-state method, tagged with AD_PLAYBACK_FAILURE_STATE. Apart from the mediator it was built
 * for, the handler keeps no state.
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
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE

@InternalApi
internal class AdPlaybackFailureState(override var adEventMediator: AdEventMediator) : IAdPlaybackPhaseState {

    /**
     * Completion, incomplete, start and no-ad-found events cannot follow a failure in this phase,
     * so each one is reported as out of place.
     */
    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(AD_PLAYBACK_FAILURE_STATE, adCompleteTelemetryEvent, imaSapiBreakDelegate)
    }

    /**
     * When changeStateToAdPlaybackFailureState sets this phase and forwards the error, this is
     * where that error actually reaches the delegate. The phase then drops to NOT_IN_AD_STATE, so
     * a second error in a row is handled by the not-in-ad handler and not this one.
     */
    override fun processAdErrorEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEvent(adErrorTelemetryEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(AD_PLAYBACK_FAILURE_STATE,videoIncompleteWithBreakItemEvent, imaSapiBreakDelegate)
    }

    override fun processAdStartEvent(adStartEvent: AdStartEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(AD_PLAYBACK_FAILURE_STATE,adStartEvent, imaSapiBreakDelegate)
    }

    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(AD_PLAYBACK_FAILURE_STATE,hadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate)
    }

    /**
     * Same handling as processAdErrorEvent, for the video-error overload of
     * changeStateToAdPlaybackFailureState: the event is reported, then the ad phase ends.
     */
    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        imaSapiBreakDelegate.processTelemetryEvent(videoErrorEvent)
        adEventMediator.changeStateToNotInAdState()
    }

}
