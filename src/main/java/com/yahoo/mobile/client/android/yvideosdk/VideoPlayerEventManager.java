/*
 * Turns player, load, scrub and window callbacks into one integer playback status plus a content
 * type, and forwards them to a single EventListener. Status-changing callbacks go through
 * setPlaybackStatus. It dispatches onPlaybackStatusChanged only when the status or the content
 * type has changed and changes are not being suppressed, as they are during a scrub. The content
 * type is recorded on load start, and on prepare for non-ad streams. Frame, position, metadata and
 * window callbacks bypass the status logic and are forwarded directly. Many player callbacks are
 * accepted but left empty.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YFrameListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoScrubEventListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Map;

/**
 * This class is responsible for consuming player events and publishing state changes to listeners (both library classes
 * and user-facing).  It is also responsible for maintaining the state information about the current video being played.
 */
class VideoPlayerEventManager implements YVideoLoadListener, PlaybackEventListener, QoSEventListener,
        YVideoScrubEventListener, WindowStateChangeListener, PlaybackPlayTimeChangedListener {

    private static final String TAG = VideoPlayerEventManager.class.getSimpleName();

    /**
     * Receives everything this manager publishes. The manager keeps no listener list of its own,
     * and setVideoListener is passed straight through to this interface.
     */
    interface EventListener {
        void setVideoListener(YVideoListener videoListener);

        void onVideoMetadataAvailable(Map<String, Object> metadata);

        void onPlaybackPositionChanged(long position, String contentType);

        void onWindowStateChanged(YVideoPlayer.WindowState windowState);

        void onWindowStateChanging(YVideoPlayer.WindowState windowState);

        void onPlaybackStatusChanged(int playerStatus, @Nullable String contentType, @Nullable String...args);
    }

    /**
     * Stays null until onLoadStart or onPrepared supplies a type; it is then sent with every
     * status dispatch and position update.
     */
    private @Nullable String mContentType;

    /**
     * True when the last setContentType call replaced the value with a different one. This lets
     * setPlaybackStatus dispatch even when the status number is unchanged. It is reset on each
     * dispatch.
     */
    private boolean mContentTypeChanged;

    private final EventListener mEventListener;

    private YFrameListener mFrameListener;

    private int mPlaybackStatus;

    /**
     * Set by onScrubStart and cleared by onSeekComplete, onLoadStart, fatal errors and initialize.
     * While it is true, setPlaybackStatus neither stores nor dispatches a status.
     */
    private boolean mSuppressPlaybackStatusChanges;

    private final YVideoToolboxWithActivity mVideoToolbox;

    VideoPlayerEventManager(EventListener eventListener, YVideoToolboxWithActivity videoToolbox) {
        // Starts with status 0, the same value that initialize(false) sets.
        this(eventListener, videoToolbox, 0);
    }

    VideoPlayerEventManager(
            EventListener eventListener,
            YVideoToolboxWithActivity videoToolbox,
            @YVideoPlaybackStatus int initialState
    ) {
        mEventListener = eventListener;
        mVideoToolbox = videoToolbox;
        mPlaybackStatus = initialState;
    }

    @SuppressLint("WrongConstant")
    private void dispatchPlaybackStatusChanged(String... args) {
        Log.d(TAG, "dispatchPlaybackStatusChanged - " + YVideoPlaybackStatus.toString(mPlaybackStatus)
                + ", contentType=" + mContentType);

        // Cleared before notifying, so a content type change is reported only once, together with
        // the status dispatch that carried it.
        mContentTypeChanged = false;
        mEventListener.onPlaybackStatusChanged(mPlaybackStatus, mContentType, args);
    }

    /**
     * Chooses between the status that onPlaying sets (3) and the one that onPaused sets (4),
     * depending on whether the toolbox will play when ready. It is used when leaving buffering or
     * scrubbing.
     */
    private @YVideoPlaybackStatus int resolveCurrentPlaybackStatus() {
        return mVideoToolbox.getWillPlayWhenReady() ? 3 : 4;
    }

    @VisibleForTesting
    String getContentType() {
        return mContentType;
    }

    @YVideoPlaybackStatus
    public int getPlaybackStatus() {
        return mPlaybackStatus;
    }

    /**
     * Suppression is lifted first; otherwise a scrub left unfinished earlier would turn the status
     * call below into a no-op.
     */
    void initialize(boolean autoPlay) {
        setSuppressPlaybackStatusChanges(false);
        setPlaybackStatus(autoPlay ? 6 : 0);
    }

    @VisibleForTesting
    boolean isSuppressingPlaybackStatusChanges() {
        return mSuppressPlaybackStatusChanges;
    }

    @Override
    public void onAudioChanged(long timestamp, float currentVolume, float previousVolume) {
    }

    @Override
    public void onBufferComplete() {
        Log.d(TAG, "onBufferComplete");
        // Only the buffering status set by onBufferStart (7) is left here; a buffer completing in
        // any other state changes nothing.
        if (mPlaybackStatus == 7) {
            setPlaybackStatus(resolveCurrentPlaybackStatus());
        }
    }

    @Override
    public void onBufferStart() {
        Log.d(TAG, "onBufferStart");
        // Status 1, set by onLoadStart, is protected from buffering, pausing and playing. It stays
        // until onPrepared, completion, interruption, a scrub or an error replaces it.
        if (mPlaybackStatus != 1) {
            setPlaybackStatus(7);
        }
    }

    @Override
    public void onCachedPlaylistAvailable(boolean b) {

    }

    @Override
    public void onContentChanged(int currentContent, MediaItem contentInfo, BreakItem breakInfo) {
    }

    @Override
    public void onFatalErrorRetry() {
    }

    @Override
    public void onFrame() {
        if (mFrameListener != null) {
            mFrameListener.onFrame();
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onInitializing() {
    }

    @Override
    public void onLoadStart(String contentType) {
        Log.d(TAG, "onReplay - " + contentType);
        // Suppression is cleared so that a new load is reported even mid-scrub. The type is set
        // before the status, so a type change alone still dispatches when the status is already 1.
        setSuppressPlaybackStatusChanges(false);
        setContentType(contentType);
        setPlaybackStatus(1);
    }

    @Override
    public void onNetworkRequestCompleted(Uri uri, long requestTime, long responseTime) {
    }

    @Override
    public void onPaused() {
        Log.d(TAG, "onPaused");
        if (mPlaybackStatus != 1) {
            setPlaybackStatus(4);
        }
    }

    @Override
    public void onPlayComplete() {
        Log.d(TAG, "onPlayComplete");
        setPlaybackStatus(6);
    }

    @Override
    public void onPlayIncomplete() {
    }

    @Override
    public void onPlayInterrupted() {
        Log.d(TAG, "onPlayInterrupted");
        setPlaybackStatus(8);
    }

    @Override
    public void onPlayRequest() {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPlayTimeChanged(long playtime, long maxPlayTime) {
        Log.d(TAG, "onPlayTimeChanged playTime=" + playtime + ", maxPlayTime=" + maxPlayTime);
        mEventListener.onPlaybackPositionChanged(playtime, mContentType);
    }

    @Override
    public void onPlaybackBegun() {
    }

    @Override
    public void onPlaybackFatalErrorEncountered(String errorCode, String errorDetail) {
        Log.d(TAG, "onPlaybackFatalErrorEncountered");
        // Suppression is cleared so that the -1 status is delivered even during a scrub; it is
        // skipped only if the status is already -1 and the type has not changed.
        setSuppressPlaybackStatusChanges(false);
        setPlaybackStatus(-1);
    }

    @Override
    public void onPlaybackNonFatalErrorEncountered(String errorCode, String errorDetail) {
        Log.d(TAG, "onPlaybackNonFatalErrorEncountered");
    }

    //
    // PLAYER STATUS NOTIFICATIONS
    //
    @Override
    public void onPlaying() {
        Log.d(TAG, "onPlaying");
        if (mPlaybackStatus != 1) {
            setPlaybackStatus(3);
        }
    }

    @Override
    public void onPlayerSizeAvailable(long width, long height) {
    }

    @Override
    public void onVideoMetadataAvailable(Map<String, Object> metadata) {
        Log.d(TAG, "onMetadataAvailable");
        mEventListener.onVideoMetadataAvailable(metadata);
    }

    @Override
    public void onPrepared() {
        Log.d(TAG, "onPrepared");
        // During an ad the stored content type is kept, so the status sent for an ad still carries
        // the last non-ad type, or null.
        if (!mVideoToolbox.isCurrentStreamAnAd()) {
            setContentType(mVideoToolbox.getContentType());
        }
        setPlaybackStatus(2);
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onScrubEnd(int scrubStatus) {
    }

    @Override
    public void onScrubStart(int scrubStatus) {
        Log.d(TAG, "onScrubStart at " + scrubStatus);
        // The status is set before suppression is switched on. The scrub status itself is
        // therefore dispatched, and later changes are held back until the seek completes.
        setPlaybackStatus(5);
        setSuppressPlaybackStatusChanges(true);
    }

    @Override
    public void onSeekComplete(long timestamp) {
        Log.d(TAG, "onSeekComplete to " + timestamp);
        // Only a seek that ends a scrub (status 5) resumes reporting; any other seek completion is
        // ignored here.
        if (mPlaybackStatus == 5) {
            setSuppressPlaybackStatusChanges(false);
            setPlaybackStatus(resolveCurrentPlaybackStatus());
        }
    }

    @Override
    public void onSeekStart(long timestamp, long maxPlayTime) {
    }

    @Override
    public void onSizeAvailable(long width, long height) {
    }

    @Override
    public void onStall() {
    }

    @Override
    public void onStallTimedOut(long requestTime, long responseTime, long stallDuration) {
    }

    @Override
    public void onWindowStateChanged(YVideoPlayer.WindowState newWindowState) {
        Log.d(TAG, "onWindowStateChanged to " + newWindowState);

        mEventListener.onWindowStateChanged(newWindowState);
    }

    @Override
    public void onWindowStateChanging(YVideoPlayer.WindowState newWindowState) {
        Log.d(TAG, "onWindowStateChanging to " + newWindowState);

        mEventListener.onWindowStateChanging(newWindowState);
    }

    @VisibleForTesting
    void setContentType(String contentType) {
        // Both directions are checked so that null to a value and a value to null each count as a
        // change. For example, null→"a" is true through the second clause, "a"→null through the
        // first, and "a"→"a" is false.
        mContentTypeChanged = (mContentType != null && !mContentType.equals(contentType))
                || (contentType != null && !contentType.equals(mContentType));
        mContentType = contentType;
    }

    void setFrameListener(YFrameListener listener) {
        mFrameListener = listener;
    }

    @VisibleForTesting
    void setPlaybackStatus(@YVideoPlaybackStatus int playerStatus, String... args) {
        // Example: with the status already 3, another call with 3 dispatches only if the content
        // type has just changed. While suppressed, nothing is stored, so a status sent during a
        // scrub is dropped rather than replayed later.
        boolean changed = mPlaybackStatus != playerStatus;
        if (!mSuppressPlaybackStatusChanges && (changed || mContentTypeChanged)) {
            mPlaybackStatus = playerStatus;
            dispatchPlaybackStatusChanged(args);
        }
    }

    @VisibleForTesting
    void setSuppressPlaybackStatusChanges(boolean suppress) {
        mSuppressPlaybackStatusChanges = suppress;
    }

    void setVideoListener(YVideoListener videoListener) {
        mEventListener.setVideoListener(videoListener);
    }
}
