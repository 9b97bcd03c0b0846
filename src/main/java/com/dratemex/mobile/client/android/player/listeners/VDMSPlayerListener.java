/*
 * Gathers many separate player callback interfaces into one listener type, so one object can
 * receive playback state, quality, timing, caption, cue, metadata, audio, video track, telemetry,
 * video API and frame callbacks. The nested Base does the fan-out: a caller invokes a callback on
 * it, and Base calls the same method with the same arguments on every registered listener, in list
 * order. Registering, removing and storing listeners come from the generic dispatcher that Base
 * extends, and its copy-on-write list lets listeners change while a dispatch is running. Because
 * Base itself implements the combined interface, one Base can be registered as a listener inside
 * another.
 */
package com.dratemex.mobile.client.android.player.listeners;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.PlaybackParameters;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * This interface consolidates most of the callback interfaces that allow for callbacks in the
 * VDMS Client SDK for Android.
 */
public interface VDMSPlayerListener extends PlaybackEventListener, QoSEventListener, PlaybackPlayTimeChangedListener,
        PlaybackPerformanceListener, ClosedCaptionsEventListener, CueListener, MetadataOutputListener,
        MultiAudioLanguageListener, MultiAudioTrackListener, VideoTrackListener, TelemetryListener,
        VideoAPITelemetryListener, VideoFrameMetadataListener {

    /**
     * Each override loops over mListeners and forwards its arguments unchanged, without copying or
     * filtering them, so every listener receives the very same list, map and object instances.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<VDMSPlayerListener> implements VDMSPlayerListener {

        /**
         * The loop iterates a snapshot of the copy-on-write list, so a listener that registers or
         * unregisters from inside this callback changes the list only for the next dispatch, not
         * this one.
         */
        @Override
        public void onCueEnter(final List<Cue> cueList, final long endTimeMs) {
            // An exception thrown by one listener leaves this loop, so listeners after it in the
            // list do not receive this cue.
            for (final VDMSPlayerListener l : mListeners) {
                l.onCueEnter(cueList, endTimeMs);
            }
        }

        /**
         * Second onCueEnter overload, told apart by its int duration instead of a long end time; a
         * listener that overrides only one overload receives only calls made in that form.
         */
        @Override
        public void onCueEnter(final List<Cue> cueList, final long startTimeMs, final int durationMs) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onCueEnter(cueList, startTimeMs, durationMs);
            }
        }

        @Override
        public void onAtlasMarkers(final String atlasMarkers) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onAtlasMarkers(atlasMarkers);
            }
        }

        /**
         * The audio id and the two float levels are forwarded as given; no range is checked here.
         */
        @Override
        public void onAudioChanged(final long audioId, final float originalDub, final float completeMix) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onAudioChanged(audioId, originalDub, completeMix);
            }
        }

        @Override
        public void onBitRateChanged(final long timeMillis, final long bitRate) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onBitRateChanged(timeMillis, bitRate);
            }
        }

        /**
         * The four values must stay in this order (duration, bitRate, width, timestamp); swapping
         * two of the longs would still compile.
         */
        @Override
        public void onBitRateSample(final long duration, final long bitRate, final int width, final long timestamp) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onBitRateSample(duration, bitRate, width, timestamp);
            }
        }

        @Override
        public void onBufferComplete() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onBufferComplete();
            }
        }

        /**
         * Buffer start and buffer complete are forwarded independently; Base does not pair them or
         * track whether a buffer is in progress.
         */
        @Override
        public void onBufferStart() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onBufferStart();
            }
        }

        @Override
        public void onCachedPlaylistAvailable(final boolean b) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onCachedPlaylistAvailable(b);
            }
        }

        @Override
        public void onCaptionTracksDetection(final List<MediaTrack> captionTracks) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onCaptionTracksDetection(captionTracks);
            }
        }

        /**
         * Takes the media3 Cue type, written out in full because the imported Cue name refers to
         * the SDK cue class used by the other cue callbacks; the two are distinct types.
         */
        @Override
        public void onCaptions(final List<androidx.media3.common.text.Cue> captions) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onCaptions(captions);
            }
        }

        @Override
        public void onClosedCaptionsAvailable(final boolean hasClosedCaptions) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onClosedCaptionsAvailable(hasClosedCaptions);
            }
        }

        @Override
        public void onClosedCaptionsEnabled(final boolean trackListAvail, final boolean ccSelected) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onClosedCaptionsEnabled(trackListAvail, ccSelected);
            }
        }

        /**
         * breakItem may be null and is forwarded as null, so each listener handles the no-break
         * case itself; trackSelectedForAdTracking is passed on without interpretation.
         */
        @Override
        public void onContentChanged(int trackSelectedForAdTracking,
                                     MediaItem mediaItem, @Nullable BreakItem breakItem) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onContentChanged(trackSelectedForAdTracking, mediaItem, breakItem);
            }
        }

        /**
         * The skipped item comes first and the selected item second; the forwarding call keeps
         * that order.
         */
        @Override
        public void onContentSkipped(MediaItem mediaItemSkipped, MediaItem mediaItemSelected) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onContentSkipped(mediaItemSkipped, mediaItemSelected);
            }
        }

        @Override
        public void onCueExit(final List<Cue> cueList, final int timestampMs) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onCueExit(cueList, timestampMs);
            }
        }

        @Override
        public void onCueReceived(final List<Cue> cueList) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onCueReceived(cueList);
            }
        }

        @Override
        public void onCueSkipped(final List<Cue> cueList, final long startTimeMs, final long endTimeMs) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onCueSkipped(cueList, startTimeMs, endTimeMs);
            }
        }

        /**
         * The non-null contract on event is handed on to listeners as is; nothing in the loop
         * checks it.
         */
        @Override
        public void onEvent(@NonNull TelemetryEvent event) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onEvent(event);
            }
        }

        @Override
        public void onFatalErrorRetry() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onFatalErrorRetry();
            }
        }

        @Override
        public void onFrame() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onFrame();
            }
        }

        /**
         * Unlike VideoTrackListener.Base, this override does not store the map, so a listener
         * registered afterwards never receives the tracks already reported.
         */
        @Override
        public void onGroupVideoTracksFound(final Map<Integer, List<MediaTrack>> videoTracks) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onGroupVideoTracksFound(videoTracks);
            }
        }

        @Override
        public void onIdle() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onIdle();
            }
        }

        @Override
        public void onInitialized() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onInitialized();
            }
        }

        @Override
        public void onInitializing() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onInitializing();
            }
        }

        /**
         * The same map instance goes to every listener, so if it is mutable, a listener that
         * changes it alters what later listeners in the list receive.
         */
        @Override
        public void onMetadata(Map<String, Object> metadataMap) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onMetadata(metadataMap);
            }
        }

        /**
         * Listeners see the languages in the SortedSet's order; defaultLanguage is forwarded
         * without checking that it is in the set.
         */
        @Override
        public void onMultiAudioLanguageAvailable(final SortedSet<String> languages, final String defaultLanguage) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onMultiAudioLanguageAvailable(languages, defaultLanguage);
            }
        }

        @Override
        public void onMultiAudioTrackAvailable() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onMultiAudioTrackAvailable();
            }
        }

        @Override
        public void onNetworkRequestCompleted(final Uri uri, final long latencyMillis, final long bytesRead) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onNetworkRequestCompleted(uri, latencyMillis, bytesRead);
            }
        }

        @Override
        public void onPaused() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPaused();
            }
        }

        @Override
        public void onPlayComplete() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlayComplete();
            }
        }

        @Override
        public void onPlayIncomplete() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlayIncomplete();
            }
        }

        @Override
        public void onPlayInterrupted() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlayInterrupted();
            }
        }

        @Override
        public void onPlayRequest() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlayRequest();
            }
        }

        /**
         * Forwarded on every call with no throttling or change check, so listeners get every tick
         * the caller sends, repeated values included.
         */
        @Override
        public void onPlayTimeChanged(final long playTimeMillis, final long remainingPlayTimeMillis) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlayTimeChanged(playTimeMillis, remainingPlayTimeMillis);
            }
        }

        @Override
        public void onPlaybackBegun() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlaybackBegun();
            }
        }

        /**
         * Fatal and non-fatal errors go to separate methods; Base keeps no state, so other
         * callbacks still dispatch after a fatal error.
         */
        @Override
        public void onPlaybackFatalErrorEncountered(String errorCode, String errorMessage) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlaybackFatalErrorEncountered(errorCode, errorMessage);
            }
        }

        @Override
        public void onPlaybackNonFatalErrorEncountered(String errorCode, String errorMessage) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlaybackNonFatalErrorEncountered(errorCode, errorMessage);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlaybackParametersChanged(playbackParams);
            }
        }

        /**
         * onPlayerSizeAvailable and onSizeAvailable share the same long width and height
         * parameters but are separate callbacks; each forwards only to its own method.
         */
        @Override
        public void onPlayerSizeAvailable(final long width, final long height) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlayerSizeAvailable(width, height);
            }
        }

        @Override
        public void onPlaying() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPlaying();
            }
        }

        @Override
        public void onPrepared() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPrepared();
            }
        }

        @Override
        public void onPreparing() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onPreparing();
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onRenderedFirstFrame();
            }
        }

        @Override
        public void onSeekComplete(long playheadMillis) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onSeekComplete(playheadMillis);
            }
        }

        /**
         * onSeekStart carries two times and onSeekComplete only the final playhead; Base forwards
         * them independently and does not match a start to its completion.
         */
        @Override
        public void onSeekStart(final long playTimeMillis, final long seekStartMillis) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onSeekStart(playTimeMillis, seekStartMillis);
            }
        }

        @Override
        public void onSizeAvailable(final long width, final long height) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onSizeAvailable(width, height);
            }
        }

        @Override
        public void onStall() {
            for (final VDMSPlayerListener l : mListeners) {
                l.onStall();
            }
        }

        /**
         * Three long durations forwarded in declared order; as with the bitrate sample, swapping
         * two of them would still compile.
         */
        @Override
        public void onStallTimedOut(final long timeStalledMillis,
                                    final long stallTimeoutMillis,
                                    final long bufferTimeMillis) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onStallTimedOut(timeStalledMillis, stallTimeoutMillis, bufferTimeMillis);
            }
        }

        /**
         * reason is a plain int passed on without interpretation, and the timeline is non-null by
         * contract.
         */
        @Override
        public void onTimelineChanged(@NonNull final Timeline timeline, final int reason) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onTimelineChanged(timeline, reason);
            }
        }

        /**
         * Video API success and failure each carry the requested MediaItem plus their own data
         * object and are dispatched separately; Base does not check that each request gets exactly
         * one.
         */
        @Override
        public void onVideoApiCalled(MediaItem mediaItem, VideoApiSuccessData successData) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onVideoApiCalled(mediaItem, successData);
            }
        }

        @Override
        public void onVideoApiError(MediaItem mediaItem, VideoApiFailureData failureData) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onVideoApiError(mediaItem, failureData);
            }
        }

        /**
         * Presentation time is in microseconds and release time in nanoseconds, per the
         * frame-metadata interface; that interface calls this for each frame about to render, so
         * work a listener does here adds to per-frame cost.
         */
        @Override
        public void onVideoFrameAboutToBeRendered(
                long presentationTimeUs, long releaseTimeNs, Format format) {
            for (final VDMSPlayerListener l : mListeners) {
                l.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format);
            }
        }

    }

}
