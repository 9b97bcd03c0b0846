/*
 * Shows a toolbox's video inside a presentation's container and turns the shared player's playback
 * events into this sink's own play and loading states. bind() puts the lazily created view into
 * the container. It attaches the toolbox's player to the view, creating a player and loading the
 * video when the toolbox has none. It then registers the telemetry, play-time and playback-event
 * listeners. Each playback event passes through isOwnStream(), so only the stream this subclass
 * shows changes the state, and listeners are told only of real changes. unbind() undoes those
 * registrations and resets both states to idle, while the stored audio fader level is reapplied
 * whenever a player is present.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerFactory;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyleCompat;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.VideoInstrumentationManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoView;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewImpl;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A place of a presentation where the toolbox's video shows: it puts its video view into the
 * presentation's container, binds the toolbox's unified player to the view's player view and
 * reports the play and loading states of the stream it shows (content or ad) to its listeners.
 */
public abstract class VideoSink {

    /**
     * Play states are plain ints, and listeners get both the new and the old value.
     */
    public static final int PLAY_STATE_IDLE = 0;
    public static final int PLAY_STATE_PREPARING = 1;
    public static final int PLAY_STATE_PREPARED = 2;
    public static final int PLAY_STATE_PLAYING = 3;
    public static final int PLAY_STATE_PAUSED = 4;
    public static final int PLAY_STATE_COMPLETED = 5;
    public static final int PLAY_STATE_ERROR = 6;

    /**
     * Loading states reuse the numbers 0 to 2 that the play states also use, so a value means
     * nothing without knowing which of the two it came from.
     */
    public static final int LOADING_STATE_IDLE = 0;
    public static final int LOADING_STATE_LOADING = 1;
    public static final int LOADING_STATE_LOADED = 2;

    /**
     * Both callbacks run synchronously on the thread that changed the state, and only when the
     * value actually differs from the previous one.
     */
    public interface Listener {
        void onPlayStateChanged(VideoSink videoSink, int playState, int oldPlayState);

        void onLoadingStateChanged(VideoSink videoSink, int loadingState, int oldLoadingState);

        /**
         * No-op adapter, so a caller can override just the callback it needs.
         */
        class Base implements Listener {
            @Override
            public void onPlayStateChanged(VideoSink videoSink, int playState, int oldPlayState) {
            }

            @Override
            public void onLoadingStateChanged(VideoSink videoSink, int loadingState, int oldLoadingState) {
            }
        }
    }

    private final VideoPresentation mPresentation;
    private final FrameLayout mContainer;
    /**
     * A set ignores a listener registered twice, and iteration works on a snapshot, so a listener
     * may unregister itself during a notification.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Added to the player in bind() and removed in unbind(); getPlaytimeInterface() exposes it so
     * others can hang their play-time listeners on it.
     */
    private final PlaybackPlayTimeChangedListener.Base mPlaytimeDispatcher = new PlaybackPlayTimeChangedListener.Base();
    private final ContentController mContentController = new ContentController(this);
    /**
     * Created on first getView() and kept across bind and unbind, so rebinding reuses the same
     * view.
     */
    @Nullable
    private YVideoView mView;
    @Nullable
    private YVideoToolbox mToolbox;
    @Nullable
    private Bitmap mFallbackPlaceholderImage;
    /**
     * Starts at full level; it is stored even when no player exists and is applied at the next
     * bind().
     */
    private float mAudioFaderLevel = 1f;
    private int mPlayState = PLAY_STATE_IDLE;
    private int mLoadingState = LOADING_STATE_IDLE;
    /**
     * Set by a fatal error of this sink's stream and cleared when that stream plays again.
     */
    @Nullable
    private String mFatalErrorStatusCode;
    /**
     * The site id is read once, when the sink is constructed.
     */
    private final VideoInstrumentationManager mInstrumentationManager =
            new VideoInstrumentationManager(YVideoSdk.getInstance().getSiteId());
    @Nullable
    private SystemCaptioningSupport mSystemCaptioningSupport;

    /**
     * Registered on the toolbox in bind(); events from the other stream sharing the player,
     * content or ad, are ignored except for the takeover case in onPlaying().
     */
    private final PlaybackEventListener mPlaybackEventListener = new PlaybackEventListener() {
        @Override
        public void onPreparing() {
            if (isOwnStream()) {
                // Loading state is set before play state, so listeners see the loading change
                // first.
                setLoadingState(LOADING_STATE_LOADING);
                setPlayState(PLAY_STATE_PREPARING);
            }
        }

        @Override
        public void onPrepared() {
            if (isOwnStream()) {
                setLoadingState(LOADING_STATE_LOADED);
                setPlayState(PLAY_STATE_PREPARED);
            }
        }

        @Override
        public void onPlaying() {
            if (isOwnStream()) {
                mFatalErrorStatusCode = null;
                setPlayState(PLAY_STATE_PLAYING);
            } else if (mPlayState == PLAY_STATE_PLAYING) {
                // The other stream (ad or content) took over the player.
                setPlayState(PLAY_STATE_IDLE);
            }
        }

        @Override
        public void onPaused() {
            if (isOwnStream()) {
                setPlayState(PLAY_STATE_PAUSED);
            }
        }

        @Override
        public void onPlayComplete() {
            if (isOwnStream()) {
                setPlayState(PLAY_STATE_COMPLETED);
            }
        }

        @Override
        public void onIdle() {
            if (isOwnStream()) {
                setPlayState(PLAY_STATE_IDLE);
            }
        }

        // The error code stays readable until this stream's next onPlaying().
        @Override
        public void onPlaybackFatalErrorEncountered(String errorCode, String errorString) {
            if (isOwnStream()) {
                mFatalErrorStatusCode = errorCode;
                setPlayState(PLAY_STATE_ERROR);
            }
        }
    };

    public VideoSink(@NonNull VideoPresentation presentation, @NonNull FrameLayout container) {
        mPresentation = presentation;
        mContainer = container;
    }

    @NonNull
    public VideoPresentation getPresentation() {
        return mPresentation;
    }

    @NonNull
    public FrameLayout getContainer() {
        return mContainer;
    }

    @NonNull
    public Context getContext() {
        return mContainer.getContext();
    }

    /**
     * Whether the stream the player plays now is the one this sink shows.
     */
    protected abstract boolean isOwnStream();

    /**
     * Subclasses may override this to supply another view; getView() calls it at most once per
     * sink.
     */
    protected YVideoView createView() {
        return new YVideoViewImpl(getContext());
    }

    @NonNull
    public YVideoView getView() {
        if (mView == null) {
            mView = createView();
        }
        return mView;
    }

    @Nullable
    public YVideoToolbox getToolbox() {
        return mToolbox;
    }

    @NonNull
    public ContentController getContentController() {
        return mContentController;
    }

    /**
     * Shows the toolbox's video: the view joins the container, the toolbox's player is bound to
     * the view (a toolbox without one gets a new player, which loads its video).
     */
    public void bind(@NonNull YVideoToolbox toolbox) {
        // Binding the same toolbox again is a no-op, which keeps the listeners below from being
        // registered twice.
        if (mToolbox == toolbox) {
            return;
        }
        // Detaches listeners from any previous toolbox and resets the states to idle before the
        // new toolbox is taken.
        unbind();
        mToolbox = toolbox;
        View view = getView().asView();
        // A view with any parent is not added again; ViewGroup.addView would throw for a child
        // that already has a parent.
        if (view.getParent() == null) {
            mContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        PlayerView playerView = getView().getPlayerView();
        VDMSPlayer player = toolbox.getMediaPlayer();
        if (player != null) {
            // Skips rebinding when the view already shows this player.
            if (playerView.getPlayer() != player) {
                playerView.bind(player);
            }
        } else {
            // The new player is stored on the toolbox and bound to the view before loadVideo()
            // runs.
            player = VDMSPlayerFactory.newVDMSPlayer(getContext());
            toolbox.setMediaPlayer(player);
            playerView.bind(player);
            toolbox.loadVideo();
        }
        // Pushes the stored fader level to the player now that one is certain to exist.
        applyAudioFaderLevel();
        // These three registrations are the ones unbind() removes.
        player.addTelemetryListener(mInstrumentationManager);
        player.addPlaybackPlayTimeChangedListener(mPlaytimeDispatcher);
        toolbox.addPlaybackEventListener(mPlaybackEventListener);
    }

    /**
     * Lets go of the toolbox; the view leaves the container.
     */
    public void unbind() {
        // Without a toolbox nothing is detached and the states are left as they are.
        if (mToolbox == null) {
            return;
        }
        mToolbox.removePlaybackEventListener(mPlaybackEventListener);
        // The toolbox may have no player, in which case only its playback-event listener had to be
        // removed.
        if (mToolbox.getMediaPlayer() != null) {
            mToolbox.getMediaPlayer().removeTelemetryListener(mInstrumentationManager);
            mToolbox.getMediaPlayer().removePlaybackPlayTimeChangedListener(mPlaytimeDispatcher);
        }
        mToolbox = null;
        // The view is removed only while it is still a child of this sink's container.
        if (mView != null && mView.asView().getParent() == mContainer) {
            mContainer.removeView(mView.asView());
        }
        // Listeners hear of the return to idle unless a state was already idle.
        setPlayState(PLAY_STATE_IDLE);
        setLoadingState(LOADING_STATE_IDLE);
    }

    /**
     * Passes the play-time changes of the player this sink shows to the listeners registered on it.
     */
    @NonNull
    public PlaybackPlayTimeChangedListener.Base getPlaytimeInterface() {
        return mPlaytimeDispatcher;
    }

    public void registerListener(@NonNull Listener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(@NonNull Listener listener) {
        mListeners.remove(listener);
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getLoadingState() {
        return mLoadingState;
    }

    @Nullable
    public String getFatalErrorStatusCode() {
        return mFatalErrorStatusCode;
    }

    protected void setPlayState(int playState) {
        int oldPlayState = mPlayState;
        // Equal values are dropped, so calling onPreparing twice, for example, produces a single
        // PREPARING notification.
        if (oldPlayState == playState) {
            return;
        }
        mPlayState = playState;
        // Listeners are called in the order they were registered.
        for (Listener listener : mListeners) {
            listener.onPlayStateChanged(this, playState, oldPlayState);
        }
    }

    protected void setLoadingState(int loadingState) {
        int oldLoadingState = mLoadingState;
        if (oldLoadingState == loadingState) {
            return;
        }
        mLoadingState = loadingState;
        for (Listener listener : mListeners) {
            listener.onLoadingStateChanged(this, loadingState, oldLoadingState);
        }
    }

    @Nullable
    public Bitmap getFallbackPlaceholderImage() {
        return mFallbackPlaceholderImage;
    }

    public void setFallbackPlaceholderImage(@Nullable Bitmap fallbackPlaceholderImage) {
        mFallbackPlaceholderImage = fallbackPlaceholderImage;
    }

    /**
     * The level (0 to 1) the player's audio is faded to.
     */
    public void setAudioFaderLevel(float audioFaderLevel) {
        // The value is not clamped; it is stored and passed to the current player as given.
        mAudioFaderLevel = audioFaderLevel;
        applyAudioFaderLevel();
    }

    public float getAudioFaderLevel() {
        return mAudioFaderLevel;
    }

    /**
     * The instrumentation of this sink's player: it keeps the player's session ids and logs cast events.
     */
    @NonNull
    public VideoPresentationInstrumentationListener getInstrumentationListener() {
        return mInstrumentationManager;
    }

    /**
     * The system's caption settings (whether captions are on), read when asked.
     */
    @NonNull
    public SystemCaptioningSupport getSystemCaptioningSupport() {
        // Created once on first request; its callbacks are empty, so changes to the system
        // settings are not acted on here.
        if (mSystemCaptioningSupport == null) {
            mSystemCaptioningSupport = new SystemCaptioningSupport(getContext(), new SystemCaptioningSupport.Listener() {
                @Override
                public void onEnabledChanged(boolean enabled) {
                }

                @Override
                public void onFontScaleChanged(float fontScale) {
                }

                @Override
                public void onLocaleChanged(Locale locale) {
                }

                @Override
                public void onUserStyleChanged(CaptionStyleCompat captionStyleCompat) {
                }
            });
        }
        return mSystemCaptioningSupport;
    }

    private void applyAudioFaderLevel() {
        // With no toolbox or no player this does nothing, and the level waits for bind() to apply
        // it.
        VDMSPlayer player = mToolbox == null ? null : mToolbox.getMediaPlayer();
        if (player != null) {
            player.setAudioLevel(mAudioFaderLevel);
        }
    }
}
