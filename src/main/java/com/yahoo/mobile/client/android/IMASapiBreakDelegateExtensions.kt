/*
 * Turns player telemetry events into SAPI ad events and reports them, through extension functions
 * on an IMASapiBreakDelegate over SapiMediaItem. Every function builds the shared BATS input data
 * from its incoming event with createCommonSapiBatsInputData, wraps it and any event-specific
 * fields in an ad event object, and calls process on that object once. All but the volume handler
 * hand process the delegate's batsEventProcessor. No state is kept here, so each call stands
 * alone, and the argument's declared type picks the processTelemetryEvent overload at compile
 * time.
 */
package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdRequestTimeOutEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdResolutionTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSkipButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdClickEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdMuteChangedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdNotCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdPlayEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdProgressEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdResolutionEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdSkipEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdSourceSubmittedToMediaItemMediaSourceEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdStartedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdTimeOutEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.HadAdOpportunityYetNoAdFoundEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.NoAdFoundWithOpportunityNotTaken
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.TelemetryEventWasInWrongAdMediatorState
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.IMASapiBreakDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState

/**
 * AdProgressEvent takes position and duration ahead of the common input data, while the timeout,
 * resolution and click handlers below put the common data first, so positional arguments must
 * follow each constructor's own order.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
    AdProgressEvent(videoProgressEvent.currentPositionMs, videoProgressEvent.durationMs,
            videoProgressEvent.createCommonSapiBatsInputData()).process(batsEventProcessor)
}

/**
 * The timed-out request's adInfo is forwarded after the common input data.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adRequestTimeOutEvent: AdRequestTimeOutEvent) {
    AdTimeOutEvent(adRequestTimeOutEvent.createCommonSapiBatsInputData(),
            adRequestTimeOutEvent.adInfo).process(batsEventProcessor)
}

/**
 * The resolution event's errorCode and errorString are passed along as given, after the common
 * input data.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adResolutionTelemetryEvent: AdResolutionTelemetryEvent) {
    AdResolutionEvent(adResolutionTelemetryEvent.createCommonSapiBatsInputData(),
            adResolutionTelemetryEvent.errorCode,
            adResolutionTelemetryEvent.errorString).process(batsEventProcessor)
}

/**
 * Maps to HadAdOpportunityYetNoAdFoundEvent. The same telemetry type goes to
 * NoAdFoundWithOpportunityNotTaken through processTelemetryEventForNoOpportunity, so the caller
 * picks the report by which function it calls.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent) {
    HadAdOpportunityYetNoAdFoundEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent.createCommonSapiBatsInputData())
            .process(batsEventProcessor)
}

/**
 * Only the common input data is carried, with no event-specific fields.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adStartEvent: AdStartEvent) {
    AdStartedEvent(adStartEvent.createCommonSapiBatsInputData()).process(batsEventProcessor)
}

/**
 * Only the common input data is carried, as in the start handler above.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent) {
    AdCompletedEvent(adCompleteTelemetryEvent.createCommonSapiBatsInputData()).process(batsEventProcessor)
}

/**
 * An incomplete video with a break item is reported as AdNotCompletedEvent, the same ad event that
 * the two error-path functions at the end send.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent) {
    AdNotCompletedEvent(videoIncompleteWithBreakItemEvent.createCommonSapiBatsInputData()).process(batsEventProcessor)
}

/**
 * The video error's code and text go into AdErrorEvent with three arguments; the ad data argument
 * that the next overload supplies is omitted here.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(videoErrorEvent: VideoErrorEvent) {
    AdErrorEvent(videoErrorEvent.errorCode, videoErrorEvent.errorString,
            videoErrorEvent.createCommonSapiBatsInputData()).process(batsEventProcessor)
}

/**
 * Unlike the VideoErrorEvent overload, no code or text is read from the event: both are passed as
 * empty strings. Only the common data and adData are used, and orEmpty turns a null adData into an
 * empty value before it reaches AdErrorEvent.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent) {
    AdErrorEvent("", "", adErrorTelemetryEvent.createCommonSapiBatsInputData(), adErrorTelemetryEvent.adData.orEmpty())
            .process(batsEventProcessor)
}

/**
 * A report is made only when the mute status has changed, so a volume change that leaves mute as
 * it was produces nothing; isEndVolumeMuted supplies the resulting mute state.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(volumeChangedEvent: VolumeChangedEvent) {
    volumeChangedEvent.run {
        if (hasMuteStatusChanged()) {
            // Inside run, this is the VolumeChangedEvent, so the delegate's processor needs the
            // labelled receiver.
            // This version's AdMuteChangedEvent takes a VAST processor and fires no beacon with it;
            // the delegate holds only its BATS processor, so none is handed on.
            AdMuteChangedEvent(isEndVolumeMuted(), createCommonSapiBatsInputData())
                    .process(object : VastEventProcessor {
                        override fun fireBeacons(beacons: List<java.net.URL>) {}
                    })
        }
    }
}

/**
 * Click and skip both report rawCurrentPositionMs, not the currentPositionMs that the progress
 * handler uses.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adMoreInfoButtonTapEvent: AdMoreInfoButtonTapEvent) {
    AdClickEvent(adMoreInfoButtonTapEvent.createCommonSapiBatsInputData(),
            adMoreInfoButtonTapEvent.rawCurrentPositionMs).process(batsEventProcessor)
}

/**
 * The play event's adPosition travels with the common data into AdPlayEvent.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adPlayTelemetryEvent: AdPlayTelemetryEvent) {
    AdPlayEvent(adPlayTelemetryEvent.createCommonSapiBatsInputData(), adPlayTelemetryEvent.adPosition)
            .process(batsEventProcessor)
}

/**
 * stateReached from the submitted-info event is forwarded alongside the common data.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adSourceSubmittedInfoTelemetryEvent: AdSourceSubmittedInfoTelemetryEvent) {
    AdSourceSubmittedToMediaItemMediaSourceEvent(adSourceSubmittedInfoTelemetryEvent.createCommonSapiBatsInputData(),
            adSourceSubmittedInfoTelemetryEvent.stateReached).process(batsEventProcessor)
}

@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEvent(adSkipButtonTapEvent: AdSkipButtonTapEvent) {
    AdSkipEvent(adSkipButtonTapEvent.createCommonSapiBatsInputData(),
            adSkipButtonTapEvent.rawCurrentPositionMs).process(batsEventProcessor)
}

/**
 * The second route for HadAdOpportunityYetNoAdFoundTelemetryEvent, reporting
 * NoAdFoundWithOpportunityNotTaken instead of HadAdOpportunityYetNoAdFoundEvent.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEventForNoOpportunity(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent) {
    NoAdFoundWithOpportunityNotTaken(hadAdOpportunityYetNoAdFoundTelemetryEvent.createCommonSapiBatsInputData())
            .process(batsEventProcessor)
}


/**
 * Reports a telemetry event that arrived while the ad mediator was in a state where it should not
 * be present. The caller's reason, the playback phase state's name and the event's common data go
 * into a single report.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEventWasInWrongAdMediatorState(reason: String,
                                                                        shouldNotBePresentTelemetryEvent: TelemetryEventWithMediaItem,
                                                                        playbackPhaseState: PlaybackPhaseState) {
    TelemetryEventWasInWrongAdMediatorState(reason,
            playbackPhaseState.name,
            shouldNotBePresentTelemetryEvent.createCommonSapiBatsInputData())
            .process(batsEventProcessor)
}

/**
 * Sends AdNotCompletedEvent for an ad error. This is separate from the AdErrorEvent that
 * processTelemetryEvent builds for the same type, so a caller wanting both reports must call both
 * functions.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEventWithAdNotCompletedWhenAdErrorEvent(adErrorTelemetryEvent: AdErrorTelemetryEvent) {
    AdNotCompletedEvent(adErrorTelemetryEvent.createCommonSapiBatsInputData()).process(batsEventProcessor)
}

/**
 * The video-error counterpart of the function above: it reports AdNotCompletedEvent, while
 * processTelemetryEvent reports AdErrorEvent for the same event.
 */
@InternalApi
fun IMASapiBreakDelegate<SapiMediaItem>.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent(videoErrorEvent: VideoErrorEvent) {
    AdNotCompletedEvent(videoErrorEvent.createCommonSapiBatsInputData()).process(batsEventProcessor)
}
