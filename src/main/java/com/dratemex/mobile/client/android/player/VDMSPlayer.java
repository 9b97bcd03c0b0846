/*
 * Declares what a video player exposes: setting sources, transport control, surface binding,
 * listener registration, ad handling and state queries. The only logic implemented here is
 * isLiveScrubbing, built from isLive, getCurrentPositionMs and getWindowDefaultPositionMs.
 * Listeners come in add and remove pairs for each type. Members marked @InternalApi are meant for
 * use inside the SDK; OMBatsErrorLog, for example, reports its warnings through logEvent.
 */
package com.dratemex.mobile.client.android.player;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.util.UnstableApi;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.log.Breadcrumbing;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalManagerWrapper;
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener;
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener;
import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPerformanceListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener;
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener;
import com.dratemex.mobile.client.android.player.listeners.VideoFrameMetadataListener;
import com.dratemex.mobile.client.android.player.listeners.VideoTrackListener;
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface;

import java.util.List;
import java.util.Set;

public interface VDMSPlayer extends Breadcrumbing {

    /**
     * Reports ad break positions as a list of Integers and, for each position, whether that break
     * was watched. hasWatchedAdBreak takes an Integer, so the list's elements can be passed to it
     * directly.
     */
    interface AdBreaksProvider {
        List<Integer> getAdBreaksTime();

        boolean hasWatchedAdBreak(Integer adBreakTime);
    }

    /**
     * Boolean queries for the engine's state, obtained through getEngineState. The interface does
     * not say whether more than one can be true at the same time.
     */
    interface EngineState {

        boolean inAliveState();

        boolean inCompleteState();

        boolean inErrorState();

        boolean inIdleState();

        boolean inInitializedState();

        boolean inInitializingState();

        boolean inPausedState();

        boolean inPlayingState();

        boolean inPreparedState();

        boolean inPreparingState();
    }

    void addClosedCaptionsEventListener(ClosedCaptionsEventListener closedCaptionsEventListener);

    void addCueListener(CueListener cueListener);

    /**
     * A second way to register a CueListener. Both kinds of registration share the single
     * removeCueListener.
     */
    void addCueListenerFirst(CueListener cueListener);

    void addMultiAudioLanguageListener(MultiAudioLanguageListener multiAudioLanguageListener);

    void addMultiAudioTrackListener(MultiAudioTrackListener multiAudioTrackListener);

    void addPlaybackEventListener(PlaybackEventListener playbackEventListener);

    void addPlaybackPerformanceListener(PlaybackPerformanceListener playbackPerformanceListener);

    void addPlaybackPlayTimeChangedListener(PlaybackPlayTimeChangedListener playbackPlayTimeChangedListener);

    void addQoSEventListener(QoSEventListener qoSEventListener);

    void addTelemetryListener(TelemetryListener telemetryListener);

    void addVDMSPlayerListener(VDMSPlayerListener vDMSPlayerListener);

    void addVideoAPITelemetryListener(VideoAPITelemetryListener videoAPITelemetryListener);

    void addVideoFrameMetaDataListener(VideoFrameMetadataListener videoFrameMetadataListener);

    void addVideoTrackListener(VideoTrackListener videoTrackListener);

    /**
     * Read side of setPlayWhenReady.
     */
    boolean getPlayWhenReady();

    /**
     * The snapshot returned here is the type that restorePlayerState accepts, so the two can be
     * used to save state and later reapply it.
     */
    VDMSPlayerStateSnapshot getPlayerState();

    long getUnderlyingPlayerCurrentPositionMs();

    boolean isReadyToSetDataSource();

    /**
     * This overload also selects a media item by index, while prepareToPlay(long) takes only a
     * position.
     */
    void prepareToPlay(int mediaItemIndex, long positionMs);

    void restorePlayerState(VDMSPlayerStateSnapshot vDMSPlayerStateSnapshot);

    void setAdViewProvider(@Nullable AdViewProvider adViewProvider);

    void setMediaItemResponseListener(MediaItemResponseListener mediaItemResponseListener);

    /**
     * The clear methods pair with the setVideoSurface, setVideoSurfaceHolder, setVideoSurfaceView
     * and setVideoTextureView methods, one for each kind of surface.
     */
    void clearVideoSurface();

    void clearVideoSurface(Surface surface);

    void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void clearVideoSurfaceView(SurfaceView surfaceView);

    void clearVideoTextureView(TextureView textureView);

    /**
     * Entry point for telemetry events built inside the SDK, such as the VideoWarnEvent objects
     * that OMBatsErrorLog creates.
     */
    @InternalApi
    void logEvent(TelemetryEvent telemetryEvent);

    @InternalApi
    PalManagerWrapper getPalManagerWrapper();

    /**
     * Nullable both here and in getPlaybackSurface, so callers must handle an unset surface.
     */
    void setPlaybackSurface(@Nullable PlaybackSurface playbackSurface);

    @InternalApi
    void mayCancelAd();

    void addMediaSources(@NonNull List<MediaItem> list);

    void removeClosedCaptionsEventListener(ClosedCaptionsEventListener closedCaptionsEventListener);

    void removeCueListener(CueListener cueListener);

    void removeMultiAudioLanguageListener(MultiAudioLanguageListener multiAudioLanguageListener);

    void removeMultiAudioTrackListener(MultiAudioTrackListener multiAudioTrackListener);

    void removePlaybackEventListener(PlaybackEventListener playbackEventListener);

    void removePlaybackPerformanceListener(PlaybackPerformanceListener playbackPerformanceListener);

    void removePlaybackPlayTimeChangedListener(PlaybackPlayTimeChangedListener playbackPlayTimeChangedListener);

    void removeQoSEventListener(QoSEventListener qoSEventListener);

    void removeTelemetryListener(TelemetryListener telemetryListener);

    void removeVDMSPlayerListener(VDMSPlayerListener vDMSPlayerListener);

    void removeVideoAPITelemetryListener(VideoAPITelemetryListener videoAPITelemetryListener);

    void removeVideoFrameMetaDataListener(VideoFrameMetadataListener videoFrameMetadataListener);

    void removeVideoTrackListener(VideoTrackListener videoTrackListener);

    void setVideoSurface(Surface surface);

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void setVideoSurfaceView(SurfaceView surfaceView);

    void setVideoTextureView(TextureView textureView);

    @OptIn(markerClass = {UnstableApi.class})
    void setPlayerConfig(PlayerConfig playerConfig);

    void cancelAd();

    void connectToMediaSession(MediaSessionCompat mediaSessionCompat);

    /**
     * The bitmap comes back through the listener rather than as a return value; maxSize is passed
     * along with the request.
     */
    void getCurrentBitmap(BitmapFetchTask.Listener listener, int maxSize);

    int getAdGroupCount();

    int getAdGroupIndex();

    AdBreaksProvider getAdBreaks();

    List<MediaItem> getAllMediaItems();

    Set<String> getAudioLanguages();

    float getAudioLevel();

    List<MediaTrack> getAudioTracks();

    long getBufferedDurationMs();

    String getCurrentAudioLanguage();

    BreakItem getCurrentBreakItem();

    long getCurrentIndicatedBitRateBps();

    MediaItem getCurrentMediaItem();

    long getCurrentObservedBitRateBps();

    long getCurrentPositionMs();

    int getDroppedFrameCount();

    long getDurationMs();

    long getDurationWatchedMs();

    long getMaxBitrateBps();

    String getPlayerId();

    Set<TelemetryListener> getTelemetryListeners();

    long getWindowDefaultPositionMs();

    long getWindowStartTimeMs();

    boolean isCaptionsAvailable();

    boolean isLive();

    /**
     * A live stream that plays behind its live edge (before the live window's default position).
     */
    default boolean isLiveScrubbing() {
        // Example: a live stream at position 50000 ms with a default position of 60000 ms is
        // scrubbing; at 60000 ms it is not. For a stream that is not live, && stops early, so the
        // two position getters are not called.
        return isLive() && getCurrentPositionMs() < getWindowDefaultPositionMs();
    }

    boolean isMuted();

    @Nullable
    PlaybackSurface getPlaybackSurface();

    void pause();

    void play();

    void prepareToPlay(long positionMs);

    /**
     * isReleased reports whether this has been called.
     */
    void release();

    boolean isReleased();

    boolean renderedFirstFrame();

    void seek(long positionMs);

    void setAudioLevel(@FloatRange(from = 0.0d, to = 1.0d) float audioLevel);

    void setMaxAdsBitRateBps(int maxAdsBitRateBps);

    void setMaxBitrate(int maxBitrate);

    void setPlayWhenReady(boolean playWhenReady);

    /**
     * One of three setSource overloads: a single item, a list, or a list with an extra boolean
     * flag.
     */
    void setSource(MediaItem mediaItem);

    void setSource(List<MediaItem> list, boolean flag);

    void stop();

    void updatePreferredAudioLanguage(String language);

    void updateWithMediaTrack(MediaTrack mediaTrack);

    int getCurrentContentType();

    boolean hasPlaybackBegun();

    boolean isContentProtected();

    boolean isInitiallyBuffering();

    boolean isPlaybackReady();

    void prepareForViewDetach();

    void setRepeat(boolean repeat);

    void setSource(List<MediaItem> list);

    void setPlaybackParameter(PlaybackParameters playbackParameters);

    void retry();

    /**
     * Both skip methods take a target position in milliseconds and return nothing. jumpToVideo, by
     * contrast, reports its outcome as a JumpToVideoStatus.
     */
    void skipNextVideo(long positionMs);

    void skipPreviousVideo(long positionMs);

    boolean isPlayingAd();

    void skipAd();

    JumpToVideoStatus jumpToVideo(int mediaItemIndex, long positionMs);

    EngineState getEngineState();
}
