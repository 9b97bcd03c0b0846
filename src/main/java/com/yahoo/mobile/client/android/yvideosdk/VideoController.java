/*
 * Controls one video for the legacy SDK. `initialize` fills in the dependencies the injector left
 * unset and creates the retry timeout, so a fatal error can start a retry only after it has run.
 * `setMediaPlayer` moves the internal retry listener and all client listeners from the old player
 * to the new one. `loadVideo` counts each attempt, sets the source, restores the position saved
 * before an error and replays the last play or pause intent. The retry listener records error
 * state, resets the count once playback starts, and starts the timeout while attempts remain.
 * `destroy` is final: afterwards `loadVideo` does nothing.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The legacy SDK's controller of one video: it holds the video to play ({@link YVideoInfo}) and
 * the unified player ({@link VDMSPlayer}) that plays it, loads the video into that player, retries
 * a failed load with backoff, and passes play, pause, seek and the playback events through.
 */
public class VideoController {
    private static final String TAG = VideoController.class.getSimpleName();

    // Injected (VideoController_MembersInjector), else taken from the SDK component on initialize().
    FeatureManager mFeatureManager;
    OathVideoConfig mOathVideoConfig;
    YAudioManager mAudioManager;
    ConnectionManager connectionManager;
    YVideoErrorCodes videoStatusCodes;
    DisplayManager mDisplayManager;
    MediaItemDelegate mSapiMediaItemDelegate;

    private final Context mContext;
    /**
     * A handler on the main looper, handed to the retry timeout.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Client listeners are kept here as well as on the player so `setMediaPlayer` can move them.
     * Set semantics ignore a duplicate add.
     */
    private final CopyOnWriteArraySet<PlaybackEventListener> mPlaybackEventListeners = new CopyOnWriteArraySet<>();
    @Nullable
    private VDMSPlayer mMediaPlayer;
    @Nullable
    private YVideoInfo mVideoInfo;
    @Nullable
    private YErrorRetryTimeout mErrorRetryTimeout;
    private String mExperienceName;
    /**
     * Elapsed-realtime milliseconds at the last `loadVideo`, unaffected by wall-clock changes.
     */
    private long mLastVideoLoadStartTime;
    /**
     * Counts loads since the last new video info or the last successful play. `retryAfterError`
     * compares it with the feature manager's maximum.
     */
    private int mLoadVideoRetryCounter;
    /**
     * A one-shot flag: the next `loadVideo` seeks to `mLastPositionMs` and clears it.
     */
    private boolean mSeekToFromError;
    /**
     * Saved by `retryAfterError` and `setIsActive(false)`. It is also the position reported while
     * no player is bound.
     */
    private long mLastPositionMs;
    /**
     * The last play or pause request, reapplied after each load.
     */
    private boolean mWillPlayWhenReady;
    private boolean mIsActive;
    private boolean mDestroyed;
    private boolean mInitialized;
    // The error the player reported for the current load (cleared when it loads again or plays).
    private boolean mInFatalErrorState;
    private boolean mInNonFatalErrorState;
    @Nullable
    private String mFatalErrorStatusCode;

    /**
     * Registered on every bound player before the client listeners. Errors set the state flags,
     * and playing clears them.
     */
    private final PlaybackEventListener mRetryListener = new PlaybackEventListener() {
        @Override
        public void onPlaying() {
            // A load that plays ends the retry series.
            mLoadVideoRetryCounter = 0;
            // The error flags are cleared as well, so they read true only between an error and the
            // next play or load.
            mInFatalErrorState = false;
            mInNonFatalErrorState = false;
            if (mErrorRetryTimeout != null) {
                mErrorRetryTimeout.cancel();
            }
        }

        @Override
        public void onPlaybackFatalErrorEncountered(String errorCode, String errorDescription) {
            // A later fatal error overwrites the stored code.
            mInFatalErrorState = true;
            mFatalErrorStatusCode = errorCode;
        }

        @Override
        public void onPlaybackNonFatalErrorEncountered(String errorCode, String errorDescription) {
            mInNonFatalErrorState = true;
        }

        @Override
        public void onFatalErrorRetry() {
            // The player asks for a retry of its fatal error.
            retryAfterError();
        }
    };

    protected VideoController(@NonNull Context context) {
        // Keeps the application context where there is one, so the controller holds no activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Fills what the injector did not set from the SDK component, and prepares the error retry.
     */
    public void initialize() {
        // Repeat calls return here, so the retry timeout is created once.
        if (mInitialized) {
            return;
        }
        YVideoSdkComponent component = YVideoSdk.getInstance().component();
        // Without a component the feature manager may stay null. `retryAfterError` then treats the
        // maximum retry count as 0.
        if (component != null) {
            if (mFeatureManager == null) {
                mFeatureManager = component.getFeatureManager();
            }
            if (mOathVideoConfig == null) {
                mOathVideoConfig = component.getYVideoSdkOptions();
            }
            if (videoStatusCodes == null) {
                videoStatusCodes = component.getYVideoErrorCodes();
            }
        }
        if (mDisplayManager == null) {
            mDisplayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        }
        if (mAudioManager == null) {
            mAudioManager = new YAudioManager(mContext);
        }
        // `mFeatureManager` can still be null at this point.
        mErrorRetryTimeout = new YErrorRetryTimeout(mMainHandler, this, mFeatureManager);
        mInitialized = true;
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    /**
     * Binds the unified player that plays this controller's video; the playback listeners move
     * from the previous player to it.
     */
    public void setMediaPlayer(@Nullable VDMSPlayer mediaPlayer) {
        // Re-binding the same player returns here, so no listener is registered twice.
        if (mMediaPlayer == mediaPlayer) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.removePlaybackEventListener(mRetryListener);
            for (PlaybackEventListener listener : mPlaybackEventListeners) {
                mMediaPlayer.removePlaybackEventListener(listener);
            }
        }
        mMediaPlayer = mediaPlayer;
        if (mediaPlayer != null) {
            // The retry listener is registered before the client listeners on each new player.
            mediaPlayer.addPlaybackEventListener(mRetryListener);
            for (PlaybackEventListener listener : mPlaybackEventListeners) {
                mediaPlayer.addPlaybackEventListener(listener);
            }
        }
    }

    @Nullable
    public VDMSPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setVideoInfo(@Nullable YVideoInfo videoInfo) {
        // A new video starts a fresh retry series.
        mVideoInfo = videoInfo;
        mLoadVideoRetryCounter = 0;
    }

    @Nullable
    public YVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    @Nullable
    public MediaItem getCurrentMediaItem() {
        // The player's current item is preferred, falling back to the one in the video info.
        if (mMediaPlayer != null && mMediaPlayer.getCurrentMediaItem() != null) {
            return mMediaPlayer.getCurrentMediaItem();
        }
        return mVideoInfo == null ? null : mVideoInfo.getMediaItem();
    }

    /**
     * Loads the video info's media item into the player; after an error the playback goes on from
     * where it stopped.
     */
    public void loadVideo() {
        // Does nothing after `destroy`, without a bound player, or without a media item to load.
        if (mDestroyed || mMediaPlayer == null || mVideoInfo == null || mVideoInfo.getMediaItem() == null) {
            Log.d(TAG, "loadVideo: nothing to load");
            return;
        }
        mLastVideoLoadStartTime = SystemClock.elapsedRealtime();
        // Every load, the first included, increments the count, so the first load of a new video
        // sets it to 1.
        mLoadVideoRetryCounter++;
        mInFatalErrorState = false;
        mInNonFatalErrorState = false;
        mFatalErrorStatusCode = null;
        mMediaPlayer.setSource(mVideoInfo.getMediaItem());
        // Restores the position saved when the error or deactivation happened, only after
        // `setSeekToFromError(true)`. The flag is cleared so later loads start normally.
        if (mSeekToFromError) {
            mSeekToFromError = false;
            mMediaPlayer.seek(mLastPositionMs);
        }
        // Replays the last `play()` or `pause()` intent, so a video that was playing resumes after
        // the reload.
        if (mWillPlayWhenReady) {
            mMediaPlayer.play();
        }
    }

    private void retryAfterError() {
        if (mMediaPlayer != null) {
            // Saves where playback stopped, for the seek in the next load.
            mLastPositionMs = mMediaPlayer.getCurrentPositionMs();
        }
        int maxRetries = mFeatureManager == null ? 0 : mFeatureManager.getLoadVideoRetryCounter();
        // For example, with a maximum of 3, a fatal error starts the timeout while the count is 1,
        // 2 or 3. Once `loadVideo` has counted a fourth attempt, further errors start nothing. The
        // `inProgress` check stops a second error from restarting a timeout that is already
        // running.
        if (mErrorRetryTimeout != null && mLoadVideoRetryCounter <= maxRetries && !mErrorRetryTimeout.inProgress()) {
            mErrorRetryTimeout.start();
        }
    }

    public long getLastVideoLoadStartTime() {
        return mLastVideoLoadStartTime;
    }

    public int getLoadVideoRetryCounter() {
        return mLoadVideoRetryCounter;
    }

    public void setSeekToFromError(boolean seekToFromError) {
        mSeekToFromError = seekToFromError;
    }

    public void play() {
        // The intent is recorded even with no player, so the next `loadVideo` starts playback.
        mWillPlayWhenReady = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.play();
        }
    }

    public void pause() {
        mWillPlayWhenReady = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * False when no player is bound.
     */
    public boolean seekTo(long positionMs) {
        // With no player there is nothing to seek, and the position is not stored for later.
        if (mMediaPlayer == null) {
            return false;
        }
        mMediaPlayer.seek(positionMs);
        return true;
    }

    /**
     * The player reported a fatal error for the current video (and has not played since).
     */
    public boolean getInFatalErrorState() {
        return mInFatalErrorState;
    }

    public boolean getInNonFatalErrorState() {
        return mInNonFatalErrorState;
    }

    @Nullable
    public String getFatalErrorStatusCode() {
        return mFatalErrorStatusCode;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.getEngineState().inPlayingState();
    }

    public boolean getWillPlayWhenReady() {
        return mWillPlayWhenReady;
    }

    public boolean isLive() {
        return mMediaPlayer != null && mMediaPlayer.isLive();
    }

    public boolean isCurrentStreamAnAd() {
        return mMediaPlayer != null && mMediaPlayer.isPlayingAd();
    }

    /**
     * The playback position in milliseconds.
     */
    public long getPlaybackPosition() {
        // Without a player, falls back to the last saved position.
        return mMediaPlayer == null ? mLastPositionMs : mMediaPlayer.getCurrentPositionMs();
    }

    public long getCurrentPlayTime() {
        return getPlaybackPosition();
    }

    @Nullable
    public String getTitle() {
        MediaItem mediaItem = getCurrentMediaItem();
        return mediaItem == null ? null : mediaItem.getTitle();
    }

    @Nullable
    public MediaTrack getSelectedAudioTrack() {
        if (mMediaPlayer == null) {
            return null;
        }
        // Returns the first selected track, or null when no tracks are reported or none is
        // selected.
        List<MediaTrack> tracks = mMediaPlayer.getAudioTracks();
        if (tracks != null) {
            for (MediaTrack track : tracks) {
                if (track.isSelected()) {
                    return track;
                }
            }
        }
        return null;
    }

    public String getExperienceName() {
        return mExperienceName;
    }

    public void setExperienceName(String experienceName) {
        mExperienceName = experienceName;
    }

    public void logEvent(@NonNull TelemetryEvent event) {
        if (mMediaPlayer != null) {
            mMediaPlayer.logEvent(event);
        }
    }

    public void addPlaybackEventListener(@NonNull PlaybackEventListener listener) {
        // `add` returns false for a listener already in the set, so the player gets each listener
        // only once.
        if (mPlaybackEventListeners.add(listener) && mMediaPlayer != null) {
            mMediaPlayer.addPlaybackEventListener(listener);
        }
    }

    public void removePlaybackEventListener(@NonNull PlaybackEventListener listener) {
        // Only a listener that was in the set is removed from the player.
        if (mPlaybackEventListeners.remove(listener) && mMediaPlayer != null) {
            mMediaPlayer.removePlaybackEventListener(listener);
        }
    }

    /**
     * A display came or went: a video that was playing is paused when the display it played on
     * is gone, as Android does for a removed presentation display.
     */
    public void onDisplayAvailabilityChanged(int displayId) {
        // Changes to the default display are ignored. Only a secondary display that `getDisplay`
        // no longer returns leads to a pause.
        if (mDisplayManager == null || displayId == Display.DEFAULT_DISPLAY) {
            return;
        }
        if (mDisplayManager.getDisplay(displayId) == null && isPlaying()) {
            pause();
        }
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
        // Saves the position on deactivation, so it can be reported or resumed from later.
        if (!isActive && mMediaPlayer != null) {
            mLastPositionMs = mMediaPlayer.getCurrentPositionMs();
        }
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /**
     * Stops the retry and lets go of the player; the player itself is released by its view.
     */
    public void destroy() {
        // Idempotent. The flag also makes `loadVideo` a no-op from now on.
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        cleanupDispose();
    }

    /**
     * Cancels any pending retry, then unbinds the player, which takes the retry and client
     * listeners off it. The set is emptied last, so a later `setMediaPlayer` re-adds no client
     * listener.
     */
    protected void cleanupDispose() {
        if (mErrorRetryTimeout != null) {
            mErrorRetryTimeout.cancel();
        }
        setMediaPlayer(null);
        mPlaybackEventListeners.clear();
    }
}
