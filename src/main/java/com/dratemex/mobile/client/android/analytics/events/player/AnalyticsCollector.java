/*
 * Implements the receiving side of a double dispatch for player telemetry. Each event class
 * implements processTelemetryEvent(AnalyticsCollector) by calling
 * collector.processTelemetryEvent(this), and because `this` has the event's own static type,
 * Java's overload resolution picks the matching method here. Every method is an empty default, so
 * an implementation overrides only the events it wants, and any other event is dropped without
 * error. Event types named without an import belong to this package; the rest come from the ad,
 * cast, core video and player UI event packages. A new event class's dispatch call only compiles
 * once an overload for its type, or for one of its supertypes, exists here.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent;
import com.dratemex.mobile.client.android.analytics.events.cast.CastConnectionEvent;
import com.dratemex.mobile.client.android.analytics.events.cast.CastInfoEvent;
import com.dratemex.mobile.client.android.analytics.events.cast.CastWarnEvent;
import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackStateChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.AudioStreamLanguageChangeEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsLanguageChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsSettingsDeepLinkTapEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsStyleChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsToggleEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.ChromeToggleEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackSkipEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeChangeEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeTapEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Receives and processes Telemetry Events which should be analyzed and possibly forwarded.
 */
public interface AnalyticsCollector {

    /**
     * Ad start events land here. Like every method below, the body is empty, so a collector that
     * does not override it ignores the event.
     */
    default void processTelemetryEvent(AdStartEvent adStartEvent) {

    }
    default void processTelemetryEvent(@NotNull PlaybackStateChangedEvent playbackStateChangedEvent) {

    }
    /**
     * Overloads differ only by parameter type, so an override must declare exactly this parameter
     * type. A method taking a supertype or subtype instead would be a new overload that the
     * event's dispatch call, resolved against this interface at compile time, never reaches.
     */
    default void processTelemetryEvent(AdBreakEvent event) {}

    default void processTelemetryEvent(AdCompleteTelemetryEvent event) {

    }
    default void processTelemetryEvent(@NonNull AdErrorTelemetryEvent event) {}

    default void processTelemetryEvent(AdMoreInfoButtonTapEvent event) {}

    default void processTelemetryEvent(@NonNull AdOverlayInfoEvent event) {}

    default void processTelemetryEvent(AdSkipButtonTapEvent event) {}

    default void processTelemetryEvent(AdSourceSubmittedInfoTelemetryEvent event) {

    }

    default void processTelemetryEvent(@NonNull AdsLoaderInitializedEvent event) {

    }

    default void processTelemetryEvent(BufferFinishEvent event) {}

    default void processTelemetryEvent(BufferStartEvent event) {}

    default void processTelemetryEvent(ClearVideoSurfaceEvent event) {}

    default void processTelemetryEvent(@NonNull ClosedCaptionSettingEvent closedCaptionSettingEvent) { }

    default void processTelemetryEvent(@NonNull ClosedCaptionsAvailableEvent closedCaptionsAvailableEvent) { }

    default void processTelemetryEvent(ContainerLayoutChangedEvent event) {}

    default void processTelemetryEvent(ContainerViewChangedEvent event) {}

    default void processTelemetryEvent(ContentChangedEvent event) {}

    default void processTelemetryEvent(ExtraCommonParamsEvent event) {}

    default void processTelemetryEvent(FirstFrameRenderedEvent event) {}

    default void processTelemetryEvent(@NonNull ImaContentResumeTelemetryEvent event) {}

    default void processTelemetryEvent(LiveInStreamBreakItemCreatedEvent event) {}

    default void processTelemetryEvent(LiveInStreamBreakItemEndedEvent event) {}

    default void processTelemetryEvent(LiveInStreamBreakItemStartedEvent event) {}

    default void processTelemetryEvent(MetadataCueEvent event) {}

    default void processTelemetryEvent(MoreInfoViewCreatedEvent event) {}

    default void processTelemetryEvent(@NotNull MuteChangeEvent event) {}

    default void processTelemetryEvent(NetworkRequestEvent event) {}

    default void processTelemetryEvent(NotInPopoutEvent event) {}

    default void processTelemetryEvent(OMDisabledEvent event) {}

    default void processTelemetryEvent(OPSSAdsDebugEvent event) {}

    /**
     * OPSSDebugEventOM dispatches here. Its reference data and forwarded text can only be read
     * through its toString, because its getters are private.
     */
    default void processTelemetryEvent(OPSSDebugEventOM event) {}

    default void processTelemetryEvent(PauseRequestedEvent event) {}

    default void processTelemetryEvent(PlayRequestedEvent playRequestedEvent) {}

    default void processTelemetryEvent(@NonNull PlaybackNotStartedAfterThresholdEvent event) {}

    default void processTelemetryEvent(PlayerInitializedEvent event) {}

    default void processTelemetryEvent(PlayerLoadedEvent event) {}

    default void processTelemetryEvent(PlayerReleasedEvent event) {}

    default void processTelemetryEvent(PlayerRequestedEvent event) {}

    default void processTelemetryEvent(PlayerSizeAvailableEvent event) {}

    default void processTelemetryEvent(PlayingEvent event) {}

    default void processTelemetryEvent(PopoutBeginEvent event) {}

    default void processTelemetryEvent(ScreenModeUpdateEvent event) {}

    default void processTelemetryEvent(SeekCompletedEvent event) {}

    default void processTelemetryEvent(SeekRequestedEvent event) {}

    default void processTelemetryEvent(@NotNull SsaiMetaTelemetryEvent event) {}

    /**
     * SurfaceChangedEvent dispatches here; an override can read the display and surface sizes and
     * their orientation checks.
     */
    default void processTelemetryEvent(SurfaceChangedEvent event) {}

    default void processTelemetryEvent(@NonNull UserIntentToPlayEvent event) {}

    default void processTelemetryEvent(VideoAbrEvent event) {}

    default void processTelemetryEvent(VideoAnnotationClickEvent videoAnnotationClickEvent) {}

    default void processTelemetryEvent(VideoAnnotationDisplayEvent videoAnnotationDisplayEvent) {}

    default void processTelemetryEvent(VideoAnnotationDoneEvent videoAnnotationDoneEvent) {}

    default void processTelemetryEvent(VideoAnnotationEnterEvent videoAnnotationEnterEvent) {}

    default void processTelemetryEvent(VideoAnnotationErrorEvent videoAnnotationErrorEvent) {}

    default void processTelemetryEvent(VideoAnnotationExitEvent videoAnnotationExitEvent) {}

    default void processTelemetryEvent(VideoAnnotationInitEvent videoAnnotationInitEvent) {}

    default void processTelemetryEvent(VideoAnnotationLoadEvent videoAnnotationLoadEvent) {}

    default void processTelemetryEvent(VideoAnnotationReadyEvent videoAnnotationReadyEvent) {}

    default void processTelemetryEvent(VideoAnnotationWebViewCreatedEvent videoAnnotationWebViewCreatedEvent) {}

    /**
     * VideoApiEvent dispatches here, carrying its request URL, status code, latency, response and
     * error fields.
     */
    default void processTelemetryEvent(VideoApiEvent event) {}

    default void processTelemetryEvent(VideoBitrateChangedEvent event) {}

    default void processTelemetryEvent(VideoCompletedEvent event) {}

    default void processTelemetryEvent(VideoErrorEvent event) {}

    default void processTelemetryEvent(VideoIncompleteEvent event) {}

    default void processTelemetryEvent(VideoIncompleteWithBreakItemEvent event) {}

    default void processTelemetryEvent(VideoPreparedEvent event) {}

    default void processTelemetryEvent(VideoPreparingEvent event) {}

    default void processTelemetryEvent(VideoProgressEvent event) {}

    default void processTelemetryEvent(@NonNull VideoRequestEvent videoRequestEvent) {}

    default void processTelemetryEvent(VideoStalledEvent event) {}

    default void processTelemetryEvent(VideoStartedEvent event) {}

    /**
     * This VolumeChangedEvent from this package is a different overload from the player UI
     * VolumeChangeEvent further down. The two names differ by one letter, so an override must use
     * the intended parameter type.
     */
    default void processTelemetryEvent(VolumeChangedEvent event) {}

    // User interaction events

    default void processTelemetryEvent(AudioStreamLanguageChangeEvent audioStreamLanguageChangeEvent) {}

    /**
     * The player UI events from here to VolumeTapEvent use block bodies, but they behave the same
     * as the one-line empty defaults above.
     */
    default void processTelemetryEvent(CaptionsLanguageChangedEvent captionsLanguageChangedEvent) {

    }

    default void processTelemetryEvent(CaptionsSettingsDeepLinkTapEvent captionsSettingsDeepLinkTapEvent) {

    }

    default void processTelemetryEvent(CaptionsStyleChangedEvent captionsStyleChangedEvent) {

    }

    default void processTelemetryEvent(CaptionsToggleEvent captionsToggleEvent) {

    }

    default void processTelemetryEvent(ChromeToggleEvent chromeToggleEvent) {
    }
    default void processTelemetryEvent(ExperienceUpdateEvent experienceUpdateEvent){
    }

    default void processTelemetryEvent(FullScreenToggleEvent fullscreenShareButtonTapEvent) {

    }

    default void processTelemetryEvent(PlayPauseTapEvent playPauseTapEvent){

    }

    default void processTelemetryEvent(PlaybackScrubEvent playbackScrubEvent){

    }

    default void processTelemetryEvent(PlaybackSkipEvent playbackSkipEvent){

    }

    default void processTelemetryEvent(VolumeChangeEvent volumeChangeEvent){

    }

    default void processTelemetryEvent(VolumeTapEvent volumeTapEvent){

    }

    /**
     * Cast events come last. Declaration order here has no effect on which overload runs, since
     * selection depends only on the static type of the argument.
     */
    default void processTelemetryEvent(CastConnectionEvent event) {}

    default void processTelemetryEvent(CastInfoEvent event) {}

    default void processTelemetryEvent(CastWarnEvent event) {}
}
