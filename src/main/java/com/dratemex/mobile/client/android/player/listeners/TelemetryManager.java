/*
 * Turns player callbacks into telemetry event objects and passes each one to a
 * TelemetryEventDecorator. These callbacks cover playback state, buffering, seeking, volume,
 * bitrate, cues, network and video API results, and errors. Every event goes through
 * updateAndForwardToAnalytics, which posts a runnable to the handler; the runnable stamps the
 * event with the player's ad, live and playlist state and the last stored position before
 * delivering it. Buffer and seek callbacks also update the decorator's video session, which holds
 * stall and scrub timers and in-progress flags. Three fields carry state between callbacks:
 * playbackBegun, firstFrameRendered and currentPositionMs. Buffer tracking only starts once
 * playback has begun (or a scrub is pending) and a first frame has rendered.
 */
package com.dratemex.mobile.client.android.player.listeners;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.annotation.VisibleForTesting;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.UnstableApi;

import com.dratemex.mobile.client.android.HandlerExtensionsKt;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.analytics.events.player.BufferFinishEvent;
import com.dratemex.mobile.client.android.analytics.events.player.BufferStartEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ContentChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.FirstFrameRenderedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.MetadataCueEvent;
import com.dratemex.mobile.client.android.analytics.events.player.NetworkRequestEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlaybackBegunEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerInitializedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSizeAvailableEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.SeekCompletedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.SeekRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.UserIntentToPlayEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoBitrateChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoRequestEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;
import com.dratemex.mobile.client.android.player.event.VideoPlayerErrorEvent;

import java.util.List;

/**
 * Implements several listener interfaces so one instance can be registered for all of the player's
 * callback groups; callbacks that carry no telemetry have empty bodies.
 */
@UnstableApi
@InternalApi
public class TelemetryManager implements PlaybackEventListener, QoSEventListener, PlaybackPerformanceListener,
        PlaybackPlayTimeChangedListener, CueListener, VideoAPITelemetryListener<MediaItem> {
    /**
     * Receives every event and owns the video and player sessions whose flags, timers and counters
     * the callbacks below update.
     */
    public final TelemetryEventDecorator eventDecorator;

    /**
     * Queue that every event is posted to; with the main looper, stamping and delivery run on the
     * main thread in posting order.
     */
    public final Handler handler;

    /**
     * Queried for the current media item, break item, bitrates and durations when events are
     * built, and for ad, live and playlist state when they are delivered.
     */
    public final VDMSPlayerImpl player;

    /**
     * Only ever set to true here, by onPlaybackBegun; until then buffering callbacks in an active
     * session are dropped unless a scrub is pending.
     */
    public boolean playbackBegun = false;

    /**
     * Last position from onPlayTimeChanged or a completed seek. It is read when the posted
     * runnable runs, so an event carries the value at delivery time rather than at creation time.
     */
    public long currentPositionMs;

    /**
     * Set by onRenderedFirstFrame and cleared by onSeekStart in an active session, so buffering
     * right after a seek is ignored until a frame renders again.
     */
    public boolean firstFrameRendered = false;

    public TelemetryManager(final VDMSPlayerImpl player, final TelemetryEventDecorator eventDecorator) {
        // Binds delivery to the main looper regardless of which thread raises the callbacks.
        this.handler = new Handler(Looper.getMainLooper());
        this.eventDecorator = eventDecorator;
        this.player = player;
    }

    // Visible for testing.
    @VisibleForTesting
    public TelemetryManager(final VDMSPlayerImpl player,
                            final TelemetryEventDecorator eventDecorator,
                            final Handler handler) {
        new Handler(Looper.getMainLooper());
        this.eventDecorator = eventDecorator;
        this.player = player;
        // The injected handler replaces the main-looper one, so tests decide when posted events
        // run.
        this.handler = handler;
    }

    @Override
    public void onAudioChanged(final long positionMs, final float currentVolume, final float previousVolume) {
        // Mute and unmute are crossings of the 0.0001 threshold. For example, 0.5 to 0.0 gives
        // muted true, 0.0 to 0.4 gives unMuted true, and 0.3 to 0.6 gives neither.
        final boolean muted = currentVolume < 0.0001f && previousVolume > 0.0001f;
        final boolean unMuted = currentVolume > 0.0001f && previousVolume < 0.0001f;
        // Records whether the volume is below the threshold after this change.
        eventDecorator.getVideoSession().setIsMuted(currentVolume < 0.0001f);
        final VDMSPlayerImpl vdmsPlayer = player;
        // The session's mute flag is updated even without a media item, but no event is forwarded
        // in that case.
        if (vdmsPlayer.getCurrentMediaItem() != null) {
            updateAndForwardToAnalytics(
                    new VolumeChangedEvent(
                            vdmsPlayer.getCurrentMediaItem(),
                            vdmsPlayer.getCurrentBreakItem(),
                            positionMs,
                            currentVolume,
                            previousVolume)
            );
            // Only a crossing also emits a progress event with reason VolumeChange, so an ordinary
            // volume change yields one event and a mute yields two.
            if (muted || unMuted) {
                updateAndForwardToAnalytics(
                        new VideoProgressEvent(
                                vdmsPlayer.getCurrentMediaItem(),
                                vdmsPlayer.getCurrentBreakItem(),
                                positionMs,
                                vdmsPlayer.getDurationMs(),
                                vdmsPlayer.getCurrentIndicatedBitRateBps(),
                                vdmsPlayer.getCurrentObservedBitRateBps(),
                                vdmsPlayer.getMaxBitrateBps(),
                                vdmsPlayer.getBufferedDurationMs(),
                                VideoProgressEvent.ProgressEventReason.VolumeChange)
                );
            }
        }
    }

    @Override
    public void onBitRateChanged(final long newBitRate, final long timeStamp) {
        // The event constructor takes the timestamp first and the bitrate second, the reverse of
        // the callback's order.
        updateAndForwardToAnalytics(new VideoBitrateChangedEvent(timeStamp, newBitRate));
    }

    @Override
    public void onBitRateSample(final long bitRateSample, final long timeStamp, final int elapsedMs, final long throughput) {
        // Samples are passed straight to the decorator on the caller's thread; they are not
        // wrapped as events and not posted.
        eventDecorator.onBitRateSample(bitRateSample, timeStamp, elapsedMs, throughput);
    }

    public final boolean hasActiveSession() {
        // The null check comes first, so the session getters used after this check in the buffer
        // and seek callbacks are not reached with a null session.
        return eventDecorator.getVideoSession() != null && eventDecorator.isSessionActive();
    }

    @Override
    public void onBufferComplete() {
        // The decorator is told about the buffer end before the gate below, so it sees it even
        // when the event is dropped.
        eventDecorator.onBufferComplete();
        if (hasActiveSession()) {
            // with an active session, the event is only forwarded when buffering is being tracked
            if (!((playbackBegun || eventDecorator.getVideoSession().isScrubEventPending()) &&
                    firstFrameRendered && eventDecorator.getVideoSession().isBufferInProgress())) {
                return;
            }
            // Clearing the flag means a second completion without a new start fails the gate above
            // and is dropped.
            eventDecorator.getVideoSession().setBufferInProgress(false);
            // During a scrub the buffer time is now minus the scrub buffer start, e.g. 10750 −
            // 10000 = 750 ms. bufferCompleteWasCalled is set only if the seek has not completed
            // yet, recording which of the two finished first.
            if (eventDecorator.getVideoSession().isScrubEventPending()) {
                long now = SystemClock.elapsedRealtime();
                eventDecorator.getVideoSession().setScrubBufferTime(now - eventDecorator.getVideoSession().getScrubBufferStart());
                if (!eventDecorator.getVideoSession().getSeekCompleteWasCalled()) {
                    eventDecorator.getVideoSession().setBufferCompleteWasCalled(true);
                }
            } else {
                // Otherwise this ends a stall: its length goes to onStallComplete, and the start
                // is reset to 0 for the next stall.
                final long now = SystemClock.elapsedRealtime();
                eventDecorator.getVideoSession().onStallComplete(now - eventDecorator.getVideoSession().getSingleStallTimeStartMs());
                eventDecorator.getVideoSession().setSingleStallTimeStartMs(0);
            }
        }
        // Without an active session the event is forwarded unconditionally.
        updateAndForwardToAnalytics(new BufferFinishEvent());
    }

    @Override
    public void onBufferStart() {
        // As in onBufferComplete, the decorator is notified before any gating.
        eventDecorator.onBufferStart();
        if (hasActiveSession()) {
            // with an active session, the event is only forwarded when buffering is being tracked
            if (!((playbackBegun || eventDecorator.getVideoSession().isScrubEventPending()) &&
                    (firstFrameRendered))) {
                return;
            }
            // Sets the flag that onBufferComplete requires before it measures and forwards
            // anything.
            eventDecorator.getVideoSession().setBufferInProgress(true);
            // The start time is stored in the scrub field or the stall field, matching the branch
            // onBufferComplete takes to read it back.
            if (eventDecorator.getVideoSession().isScrubEventPending()) {
                final long now = SystemClock.elapsedRealtime();
                eventDecorator.getVideoSession().setScrubBufferStart(now);
            } else {
                final long now = SystemClock.elapsedRealtime();
                eventDecorator.getVideoSession().setSingleStallTimeStartMs(now);
            }
        }
        updateAndForwardToAnalytics(new BufferStartEvent());
    }

    @Override
    public void onCachedPlaylistAvailable(boolean cachedPlaylistAvailable) {
    }

    @Override
    public void onContentChanged(int position, MediaItem mediaItem, BreakItem breakItem) {
        updateAndForwardToAnalytics(new ContentChangedEvent(position, mediaItem, breakItem));
    }

    @Override
    public void onCueEnter(final List<Cue> cueList, final long timeStamp) {
        // One event per cue, so an empty list emits nothing; the timestamp argument is not used.
        for (final Cue cue : cueList) {
            updateAndForwardToAnalytics(new MetadataCueEvent(cue));
        }
    }

    @Override
    public void onFatalErrorRetry() {
    }

    @Override
    public void onFrame() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onInitialized() {
        // Timestamps here come from elapsedRealtime, a monotonic clock unaffected by wall-clock
        // changes.
        updateAndForwardToAnalytics(new PlayerLoadedEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    public void onInitializing() {
        updateAndForwardToAnalytics(new PlayerInitializedEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    @OptIn(markerClass = UnstableApi.class)
    public void onIntentToPlay() {
        final VDMSPlayerImpl vdmsPlayer = player;
        updateAndForwardToAnalytics(new UserIntentToPlayEvent(vdmsPlayer.getCurrentMediaItem(), vdmsPlayer.getCurrentBreakItem()));
    }

    @Override
    public void onNetworkRequestCompleted(Uri uri, long bytesLoaded, long latencyMs) {
        // Only latency and URI are carried; bytesLoaded is not recorded.
        updateAndForwardToAnalytics(new NetworkRequestEvent().setLatency(latencyMs).setUri(uri));
    }

    @Override
    @OptIn(markerClass = UnstableApi.class)
    public void onPaused() {
        final VDMSPlayerImpl vdmsPlayer = player;
        updateAndForwardToAnalytics(
                new PauseRequestedEvent(
                        vdmsPlayer.getCurrentMediaItem(),
                        vdmsPlayer.getCurrentBreakItem(),
                        SystemClock.elapsedRealtime()));
    }

    @Override
    public void onPlayComplete() {
        final VDMSPlayerImpl vdmsPlayer = player;
        // A completion is reported only while the player has a current media item.
        if (vdmsPlayer != null && vdmsPlayer.getCurrentMediaItem() != null) {
            updateAndForwardToAnalytics(
                    new VideoCompletedEvent(
                            vdmsPlayer.getCurrentMediaItem(),
                            vdmsPlayer.getCurrentBreakItem(),
                            SystemClock.elapsedRealtime()));
        }
    }

    @Override
    public void onPlayIncomplete() {
        final VDMSPlayerImpl vdmsPlayer = player;
        // Unlike completion, this requires only a player, not a media item.
        if (vdmsPlayer != null) {
            updateAndForwardToAnalytics(
                    new VideoIncompleteEvent(
                            vdmsPlayer.getCurrentMediaItem(),
                            vdmsPlayer.getCurrentBreakItem(),
                            SystemClock.elapsedRealtime(),
                            EventSourceType.VIDEO_SRC));
        }
    }

    @Override
    public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
        // Nothing is emitted unless a break item is given.
        if (breakItem != null) {
            updateAndForwardToAnalytics(
                    new VideoIncompleteWithBreakItemEvent(
                            mediaItem,
                            breakItem,
                            SystemClock.elapsedRealtime()));
        }
    }

    @Override
    public void onPlayInterrupted() {
    }

    @Override
    public void onPlayRequest() {
        updateAndForwardToAnalytics(new PlayRequestedEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    public void onPlayTimeChanged(long currentPositionMs, long durationMs) {
        // Ticks before the first clock interval are neither counted nor reported. For example,
        // with a 1000 ms interval, position 400 is only stored, while 1000 counts and emits
        // progress.
        if (currentPositionMs >= player.getPlaybackClockTickIntervalMs()) {
            // Adds watched time for each qualifying tick, attributed to ad or content by
            // isPlayingAd at that moment.
            eventDecorator.getVideoSession().incrementDurationWatched(player.isPlayingAd());
            final VDMSPlayerImpl vdmsPlayer = player;
            final MediaItem mediaItem = vdmsPlayer.getCurrentMediaItem();
            if (mediaItem != null) {
                updateAndForwardToAnalytics(
                        new VideoProgressEvent(
                                mediaItem,
                                vdmsPlayer.getCurrentBreakItem(),
                                currentPositionMs,
                                durationMs,
                                vdmsPlayer.getCurrentIndicatedBitRateBps(),
                                vdmsPlayer.getCurrentObservedBitRateBps(),
                                vdmsPlayer.getMaxBitrateBps(),
                                vdmsPlayer.getBufferedDurationMs())
                );
            }
        }
        // Stored even for early ticks, so every later event is stamped with it.
        this.currentPositionMs = currentPositionMs;
    }

    @Override
    public void onPlaybackBegun() {
        // Enables buffer tracking in an active session; see the gates in the buffer callbacks.
        playbackBegun = true;
        updateAndForwardToAnalytics(
                new PlaybackBegunEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    public void onPlaybackFatalErrorEncountered(String errorCode, String errorMessage) {
        final VDMSPlayerImpl vdmsPlayer = player;
        updateAndForwardToAnalytics(
                new VideoErrorEvent(
                        vdmsPlayer.getCurrentMediaItem(),
                        vdmsPlayer.getCurrentBreakItem(),
                        errorCode,
                        errorMessage,
                        true));
    }

    @Override
    public void onPlaybackNonFatalErrorEncountered(String errorCode, String errorMessage) {
        final VDMSPlayerImpl vdmsPlayer = player;
        updateAndForwardToAnalytics(
                new VideoErrorEvent(
                        vdmsPlayer.getCurrentMediaItem(),
                        vdmsPlayer.getCurrentBreakItem(),
                        errorCode,
                        errorMessage,
                        false));
    }

    @Override
    public void onPlayerErrorEncountered(@NonNull VDMSPlayerError error) {
        final VDMSPlayerImpl vdmsPlayer = player;
        updateAndForwardToAnalytics(
                new VideoPlayerErrorEvent(
                        vdmsPlayer.getCurrentMediaItem(),
                        vdmsPlayer.getCurrentBreakItem(),
                        error
                )
        );
    }

    @Override
    public void onPlayerSizeAvailable(long width, long height) {
        // The dimensions are stored synchronously while the event itself is posted, so the player
        // session already holds them when the event is delivered.
        eventDecorator.getPlayerSession().setPlayerDimensions(new PlayerDimensions(width, height));
        updateAndForwardToAnalytics(new PlayerSizeAvailableEvent(width, height));
    }

    @Override
    @OptIn(markerClass = UnstableApi.class)
    public void onPlaying() {
        final VDMSPlayerImpl vdmsPlayer = player;
        updateAndForwardToAnalytics(new PlayingEvent(vdmsPlayer.getCurrentMediaItem(), vdmsPlayer.getCurrentBreakItem()));
    }

    @Override
    public void onPrepared() {
        updateAndForwardToAnalytics(new VideoPreparedEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    @OptIn(markerClass = UnstableApi.class)
    public void onPreparing() {
        final VDMSPlayerImpl vdmsPlayer = player;
        // Preparing is reported only with a current media item; the event records whether the
        // player will start on its own once ready.
        if (vdmsPlayer != null && vdmsPlayer.getCurrentMediaItem() != null) {
            updateAndForwardToAnalytics(
                    new VideoPreparingEvent(
                            vdmsPlayer.getCurrentMediaItem(),
                            vdmsPlayer.getCurrentBreakItem(),
                            SystemClock.elapsedRealtime(),
                            vdmsPlayer.getPlayWhenReady()));
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // Set before the event is built; after a seek this re-enables buffer tracking.
        firstFrameRendered = true;
        final VDMSPlayerImpl vdmsPlayer = player;
        updateAndForwardToAnalytics(
                new FirstFrameRenderedEvent(
                        vdmsPlayer.getCurrentMediaItem(),
                        vdmsPlayer.getCurrentBreakItem(),
                        vdmsPlayer.getDurationMs()));
    }

    @Override
    public void onSeekComplete(long currentPositionMs) {
        // Forwarded before the session check, so it is emitted even when no seek was in progress.
        updateAndForwardToAnalytics(new SeekCompletedEvent(currentPositionMs));
        if (hasActiveSession()) {
            // the position is left unchanged when no seek was in progress
            if (!eventDecorator.getVideoSession().isSeekInProgress()) {
                return;
            }
            // Ends the seek and records where the scrub landed. seekCompleteWasCalled is set only
            // if the buffer has not completed yet, mirroring onBufferComplete.
            eventDecorator.getVideoSession().setSeekInProgress(false);
            eventDecorator.getVideoSession().setScrubEnd(currentPositionMs);
            if (!eventDecorator.getVideoSession().getBufferCompleteWasCalled()) {
                eventDecorator.getVideoSession().setSeekCompleteWasCalled(true);
            }
        }
        // With an active session but no seek in progress, the early return above leaves the stored
        // position unchanged; with no session it is always updated.
        this.currentPositionMs = currentPositionMs;
    }

    @Override
    public void onSeekStart(final long seekStartMs, final long seekEndMs) {
        updateAndForwardToAnalytics(new SeekRequestedEvent(seekStartMs, seekEndMs));
        if (hasActiveSession()) {
            // The session gets the player's position when the seek starts, not the seekStartMs
            // argument.
            final long currentPositionMs = player.getCurrentPositionMs();
            eventDecorator.getVideoSession().onSeekStart(currentPositionMs);
            // Suppresses buffer tracking until a frame renders at the new position.
            firstFrameRendered = false;
        }
    }

    @Override
    public void onSizeAvailable(long width, long height) {
    }

    @Override
    public void onStall() {
    }

    @Override
    public void onStallTimedOut(long currentTimeStamp, long bufferedMs, long timeOutMs) {
        updateAndForwardToAnalytics(
                new VideoStalledEvent(currentTimeStamp, bufferedMs, timeOutMs, EventSourceType.VIDEO_SRC));
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
    }

    @Override
    public void onAtlasMarkers(String trackingEvents) {
    }

    @Override
    public void onVideoApiCalled(MediaItem mediaItem, VideoApiSuccessData videoApiSuccessData) {
        // Builds a success event from the response details, with the error flag false.
        updateAndForwardToAnalytics(new VideoApiEvent(mediaItem)
                .setRequestUrl(videoApiSuccessData.getRequestedUrl())
                .setNetworkLatency(videoApiSuccessData.getNetworkLatency())
                .setRawString(videoApiSuccessData.getRawString())
                .setStatusCode(videoApiSuccessData.getStatusCode())
                .setResponseLength(videoApiSuccessData.getResponseLength())
                .setError(false)
                .setVideoSrc(videoApiSuccessData.getSrcType())
        );
    }

    @Override
    public void onVideoApiError(MediaItem mediaItem, VideoApiFailureData videoApiFailureData) {
        // Failure events carry the error code and details instead of status, latency or response
        // body.
        updateAndForwardToAnalytics(new VideoApiEvent(mediaItem)
                .setError(true)
                .setErrorCode(videoApiFailureData.getErrorCode())
                .setErrorDetails(videoApiFailureData.getErrorDetails())
                .setRequestUrl(videoApiFailureData.getRequestedUrl())
                .setVideoSrc(videoApiFailureData.getSrcType())
        );
    }

    public void updateAndForwardToAnalytics(final TelemetryEvent telemetryEvent) {
        // Event types are compared by their string form. Any event with that type is cast to
        // VideoRequestEvent and handed to the decorator synchronously, before it is queued, so the
        // session is prepared before that event is delivered.
        if (TelemetryEventType.VIDEO_REQUEST.toString().equals(telemetryEvent.type())) {
            final VideoRequestEvent videoRequestEvent = (VideoRequestEvent) telemetryEvent;
            eventDecorator.handleVideoSession(videoRequestEvent);
        }
        // The runnable captures the event and stamps it only when it runs, using player state at
        // delivery time.
        final SafeRunnable forwardEventToAnalytics = new SafeRunnable() {
            @Override
            @OptIn(markerClass = UnstableApi.class)
            public final void safeRun() {
                // Stamping order is fixed: ad flag, raw position, live flag and playlist index are
                // all set before the decorator receives the event.
                telemetryEvent.setPlayingAd(player.isPlayingAd());
                telemetryEvent.setRawCurrentPositionMs(currentPositionMs);
                telemetryEvent.setLive(player.isLive());
                telemetryEvent.setCurrentPlaylistPosition(player.getCurrentVideoIndex());
                eventDecorator.onEvent(telemetryEvent);
            }
        };
        // Posting through the handler keeps delivery in call order on the handler's looper.
        HandlerExtensionsKt.safePost(handler, forwardEventToAnalytics);
    }
}
