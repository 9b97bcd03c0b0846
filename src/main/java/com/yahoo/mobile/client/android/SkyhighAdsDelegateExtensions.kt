/*
 * Turns player and ad telemetry events into ad events and sends each one to the batsEventProcessor
 * of a SkyhighAdsDelegate<SapiMediaItem>. Every function follows the same path. It builds the
 * shared input data from the incoming event with createCommonSapiBatsInputData, adds any fields
 * that belong to that event, builds the matching ad event and calls process on it. The
 * processTelemetryEvent overloads are picked at compile time by the declared type of the argument.
 * Separately named functions cover the telemetry types that can lead to a different ad event. The
 * functions keep no state of their own and are visible only inside the module.
 */
package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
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
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState

/**
 * Passes the current position and the duration, both in milliseconds, as they stand. For example,
 * 5000 and 15000 mean five seconds into a fifteen-second item.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
    AdProgressEvent(
            videoProgressEvent.currentPositionMs,
            videoProgressEvent.durationMs,
            createCommonSapiBatsInputData(videoProgressEvent))
            .process(batsEventProcessor)
}

/**
 * Takes the same telemetry type as the overload that emits HadAdOpportunityYetNoAdFoundEvent, but
 * records NoAdFoundWithOpportunityNotTaken instead. The caller decides which outcome is logged by
 * choosing which function to call.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventForNoOpportunity(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent) {
    NoAdFoundWithOpportunityNotTaken(createCommonSapiBatsInputData(hadAdOpportunityYetNoAdFoundTelemetryEvent))
            .process(batsEventProcessor)
}

/**
 * Records a telemetry event that arrived while the mediator was in a phase where it was not
 * expected. The caller's reason goes in together with the string taken from
 * playbackPhaseState.name, so renaming a phase changes the value that is reported.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventWasInWrongAdMediatorState(
        reason: String,
        shouldNotBePresentTelemetryEvent: TelemetryEventWithMediaItem,
        playbackPhaseState: PlaybackPhaseState) {
    TelemetryEventWasInWrongAdMediatorState(reason, playbackPhaseState.name,
            createCommonSapiBatsInputData(shouldNotBePresentTelemetryEvent))
            .process(batsEventProcessor)
}

/**
 * For a video error this emits AdNotCompletedEvent without the error code or text, unlike
 * processTelemetryEvent(VideoErrorEvent), which emits AdErrorEvent. Each of the two events is
 * produced only by its own call.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent(videoErrorEvent: VideoErrorEvent) {
    AdNotCompletedEvent(createCommonSapiBatsInputData(videoErrorEvent))
            .process(batsEventProcessor)
}

/**
 * A timed-out ad request carries only the shared input data.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adRequestTimeOutEvent: AdRequestTimeOutEvent) {
    AdTimeOutEvent(createCommonSapiBatsInputData(adRequestTimeOutEvent))
            .process(batsEventProcessor)
}

/**
 * The shared input data comes first here, followed by the error code and string. AdErrorEvent
 * takes the same kinds of values with the input data last.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adResolutionTelemetryEvent: AdResolutionTelemetryEvent) {
    AdResolutionEvent(
            createCommonSapiBatsInputData(adResolutionTelemetryEvent),
            adResolutionTelemetryEvent.errorCode,
            adResolutionTelemetryEvent.errorString
    ).process(batsEventProcessor)
}

/**
 * Records that there was an ad opportunity but no ad was found. The other outcome for this
 * telemetry type comes from processTelemetryEventForNoOpportunity.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent) {
    HadAdOpportunityYetNoAdFoundEvent(createCommonSapiBatsInputData(hadAdOpportunityYetNoAdFoundTelemetryEvent))
            .process(batsEventProcessor)
}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adStartEvent: AdStartEvent) {
    AdStartedEvent(createCommonSapiBatsInputData(adStartEvent))
            .process(batsEventProcessor)
}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent) {
    AdCompletedEvent(createCommonSapiBatsInputData(adCompleteTelemetryEvent))
            .process(batsEventProcessor)
}

/**
 * Emits the same AdNotCompletedEvent type as the video-error path. Only the shared input data
 * built from each source event tells the two apart.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent) {
    AdNotCompletedEvent(createCommonSapiBatsInputData(videoIncompleteWithBreakItemEvent))
            .process(batsEventProcessor)
}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(videoErrorEvent: VideoErrorEvent) {
    // Code and text are copied from the player error so that AdErrorEvent can report why playback
    // failed.
    val errorCode = videoErrorEvent.errorCode
    val errorString = videoErrorEvent.errorString
    val inputs = createCommonSapiBatsInputData(videoErrorEvent)
    AdErrorEvent(errorCode, errorString, inputs)
            .process(batsEventProcessor)

}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(volumeChangedEvent: VolumeChangedEvent) {
    // A volume change that leaves the mute status as it was emits nothing. This keeps plain volume
    // adjustments out of the ad events.
    if (volumeChangedEvent.hasMuteStatusChanged()) {
        // This is the mute state after the change, so true reports that the ad became muted.
        val isEndVolumeMuted = volumeChangedEvent.isEndVolumeMuted
        AdMuteChangedEvent(isEndVolumeMuted, createCommonSapiBatsInputData(volumeChangedEvent))
                .process(batsEventProcessor)
    }
}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adMoreInfoButtonTapEvent: AdMoreInfoButtonTapEvent) {
    // Records the raw current position as a Long with the click, so the click can be placed within
    // the video.
    val positionInVideo: Long = adMoreInfoButtonTapEvent.rawCurrentPositionMs
    AdClickEvent(
            createCommonSapiBatsInputData(adMoreInfoButtonTapEvent),
            positionInVideo
    )
            .process(batsEventProcessor)
}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adPlayTelemetryEvent: AdPlayTelemetryEvent) {
    // The ad's position from the play telemetry is passed on unchanged with the shared input data.
    AdPlayEvent(
            createCommonSapiBatsInputData(adPlayTelemetryEvent),
            adPlayTelemetryEvent.adPosition
    )
            .process(batsEventProcessor)
}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adSourceSubmittedInfoTelemetryEvent: AdSourceSubmittedInfoTelemetryEvent) {
    // Passes on the stateReached value from the submission telemetry, which tells how far the ad
    // source got when it was handed to the media item's media source.
    AdSourceSubmittedToMediaItemMediaSourceEvent(
            createCommonSapiBatsInputData(adSourceSubmittedInfoTelemetryEvent),
            adSourceSubmittedInfoTelemetryEvent.stateReached
    )
        .process(batsEventProcessor)
}

internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adSkipButtonTapEvent: AdSkipButtonTapEvent) {
    // Records the raw current position at the moment the skip button was tapped, the same way the
    // more-info tap is recorded.
    AdSkipEvent(
            createCommonSapiBatsInputData(adSkipButtonTapEvent),
            adSkipButtonTapEvent.rawCurrentPositionMs
    )
        .process(batsEventProcessor)
}
