/*
 * Tracks which phase of ad playback is active and routes each ad telemetry event to a handler for
 * that phase. The phase is a mutable enum field, and every process call builds a fresh handler
 * from it with create(this), so handlers keep no state of their own and read or change the phase
 * back through this mediator. The changeStateTo methods set the new phase first and then forward
 * the event that caused the change, so the new phase's handler sees that event. An event that the
 * current phase does not accept goes to the wrong-state method, which throws in debug builds and
 * otherwise reports the event and moves to the illegal phase.
 */
package com.yahoo.mobile.client.android.mediator

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.IMASapiBreakDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdEventMediatorI
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.processTelemetryEventWasInWrongAdMediatorState
import com.yahoo.mobile.client.android.adevtprocessors.extensions.TAG
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState.AD_PLAYBACK_SUCCESS_STATE
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState.ILLEGAL_STATE
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState.NOT_IN_AD_STATE
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState.NO_AD_FOUND_STATE
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState.NO_OPPORTUNITY_STATE
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes both constructor properties, so a restored mediator resumes in the same phase
 * and with the same debug setting.
 */
@Parcelize
@InternalApi
data class AdEventMediator(var currentPlaybackPhaseState: PlaybackPhaseState,
                           val isBuildConfigDebug : Boolean = false): AdEventMediatorI, Parcelable {

    companion object {
        /**
         * Starting point for a new mediator: outside an ad, with the debug throwing turned off.
         */
        @JvmStatic
        @InternalApi
        fun create() = AdEventMediator(NOT_IN_AD_STATE, false)
    }

    /**
     * Only reached from the wrong-state method below, after the delegate has been told about the
     * event.
     */
    private fun changeStateToIllegalState() {
        currentPlaybackPhaseState = ILLEGAL_STATE
    }

    /**
     * Rebuilt on every read, so a change to currentPlaybackPhaseState applies from the next event
     * on, with no cached handler to keep in step.
     */
    private val currentPlaybackState: IAdPlaybackPhaseState
        get() = this.currentPlaybackPhaseState.create(this)

    /**
     * The phase is set before the event is forwarded so the success-phase handler receives the
     * AdStartEvent. Reversing the two steps would send it to the previous phase's handler instead.
     */
    fun changeStateToAdPlaybackSuccessState(adStartEvent: AdStartEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackPhaseState = AD_PLAYBACK_SUCCESS_STATE
        processAdStartEvent(adStartEvent, imaSapiBreakDelegate)
        TAG
    }

    /**
     * Ad errors and video errors both lead to the failure phase. That phase's handler passes
     * either one to the delegate and then returns to NOT_IN_AD_STATE.
     */
    fun changeStateToAdPlaybackFailureState(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackPhaseState = AD_PLAYBACK_FAILURE_STATE
        processAdErrorEvent(adErrorTelemetryEvent, imaSapiBreakDelegate)
        TAG
    }

    fun changeStateToAdPlaybackFailureState(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackPhaseState = AD_PLAYBACK_FAILURE_STATE
        processVideoErrorEvent(videoErrorEvent, imaSapiBreakDelegate)
        TAG
    }

    /**
     * Takes the same event type as changeStateToNoOpportunityState. Only the phase that is set
     * differs, and that phase picks the handler that processes the event.
     */
    fun changeStateToNoAdFoundState(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackPhaseState = NO_AD_FOUND_STATE
        processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate)
        TAG
    }

    fun changeStateToNoOpportunityState(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackPhaseState = NO_OPPORTUNITY_STATE
        processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate)
        TAG
    }

    /**
     * Resets the phase only, with nothing forwarded. The failure handler calls this after an error
     * has been reported.
     */
    fun changeStateToNotInAdState() {
        currentPlaybackPhaseState = NOT_IN_AD_STATE
    }

    /**
     * Called by phase handlers for events that do not belong to their phase. In a debug build it
     * throws with the phase and event. Otherwise the delegate is told the reason, the event and
     * the phase, and the mediator then moves to ILLEGAL_STATE. For example, an
     * AdCompleteTelemetryEvent arriving during AD_PLAYBACK_FAILURE_STATE ends here.
     */
    fun changeStateToIllegalStateWhenSentTelemetryEventInWrongState(playbackPhaseState: PlaybackPhaseState, shouldNotBePresentTelemetryEvent: TelemetryEventWithMediaItem, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>, reason : String = "") {
        if(isBuildConfigDebug) {
            throw IllegalStateException("playbackstate: $playbackPhaseState , event: $shouldNotBePresentTelemetryEvent")
        } else {
            TAG
            playbackPhaseState.toString()
            shouldNotBePresentTelemetryEvent.toString()
            imaSapiBreakDelegate.processTelemetryEventWasInWrongAdMediatorState(reason, shouldNotBePresentTelemetryEvent, playbackPhaseState)
            changeStateToIllegalState()

        }
    }

    /**
     * Each process method hands the event to the current phase's handler. The handler decides
     * whether to pass it to the delegate, change the phase or report it as out of place.
     */
    fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackState.processAdCompleteEvent(adCompleteTelemetryEvent, imaSapiBreakDelegate)
    }

    fun processAdErrorEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackState.processAdErrorEvent(adErrorTelemetryEvent, imaSapiBreakDelegate)
    }

    fun processAdInCompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackState.processAdIncompleteEvent(videoIncompleteWithBreakItemEvent, imaSapiBreakDelegate)
    }

    fun processAdStartEvent(adStartEvent: AdStartEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackState.processAdStartEvent(adStartEvent, imaSapiBreakDelegate)
    }

    fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackState.processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate)
    }

    fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: IMASapiBreakDelegate<SapiMediaItem>) {
        currentPlaybackState.processVideoErrorEvent(videoErrorEvent, imaSapiBreakDelegate)
    }
}
