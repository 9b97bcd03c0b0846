package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolboxWithActivity;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlaybackSessionState;
import com.yahoo.mobile.client.android.yvideosdk.network.SapiMediaItemToYVideoAdapterUtil;
import com.yahoo.mobile.client.android.yvideosdk.network.SapiService;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.util.WeakCopyOnWriteList;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages the video presentations of one screen: each managed container gets a presentation of
 * its video, and of those that may play (enough of them in view, autoplay allowed on this
 * network) the one most in view plays while the others pause. Playback positions are kept in a
 * state cache, so a video that comes back into view goes on where it stopped.
 */
public abstract class AutoPlayManager<PresentationType extends VideoPresentation> {

    private static final float DEFAULT_MIN_PERCENT_VISIBLE = 0.5f;
    private static final int AUTO_PLAY_NEVER = 0;
    private static final int AUTO_PLAY_WIFI = 1;
    private static final int AUTO_PLAY_ALWAYS = 2;

    // Injected (AutoPlayManager_MembersInjector), else taken from the SDK on construction.
    AutoPlayManagerRegistry autoPlayManagerRegistry;
    AccessibilityManager accessibilityManager;
    DisplayManager mDisplayManager;
    ConnectivityManager mConnectivityManager;
    MediaItemDelegate mSapiMediaItemDelegate;
    SapiService mSapiService;
    FeatureManager featureManager;

    @Nullable
    protected PopOutManager popOutManager;
    @Nullable
    protected CastPopoutManager castPopoutManager;

    private final Context mContext;
    private final YVideoStateCache mVideoStateCache;
    private final WeakCopyOnWriteList<PresentationType> mPresentations = new WeakCopyOnWriteList<>();
    private final Map<FrameLayout, PresentationType> mContainerPresentations = new WeakHashMap<>();
    private final CopyOnWriteArrayList<WeakReference<VideoPresentation>> mCachedPresentations = new CopyOnWriteArrayList<>();
    private final Rect mVisibleRect = new Rect();
    private int mAutoplayNetworkPreference = AUTO_PLAY_ALWAYS;
    private boolean mResumed;
    private boolean mMute;
    @Nullable
    private String mExperienceName;

    public AutoPlayManager(Context context) {
        this(context, null);
    }

    public AutoPlayManager(Context context, @Nullable YVideoStateCache videoStateCache) {
        mContext = context;
        mVideoStateCache = videoStateCache != null ? videoStateCache : new YVideoStateCache();
        YVideoSdk sdk = YVideoSdk.getInstance();
        YVideoSdkComponent component = sdk.component();
        if (component != null) {
            mConnectivityManager = component.getConnectivityManager();
            featureManager = component.getFeatureManager();
        }
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        autoPlayManagerRegistry = sdk.getAutoPlayManagerRegistry();
        popOutManager = sdk.getPopOutManager();
        castPopoutManager = sdk.getCastPopoutManager();
    }

    public AutoPlayManager(Context context, @Nullable YVideoStateCache videoStateCache,
                           @Nullable PopOutManager popOutManager, @Nullable CastPopoutManager castPopoutManager) {
        this(context, videoStateCache);
        this.popOutManager = popOutManager;
        this.castPopoutManager = castPopoutManager;
    }

    public Context getContext() {
        return mContext;
    }

    public YVideoStateCache getVideoStateCache() {
        return mVideoStateCache;
    }

    public WeakCopyOnWriteList<PresentationType> getPresentations() {
        return mPresentations;
    }

    /**
     * The frame inside a managed container that the presentation shows in.
     */
    protected abstract FrameLayout createBackwardsCompatibleVideoPresentationOnly(FrameLayout container);

    protected abstract PresentationType createPresentation(FrameLayout container, String experienceName);

    /**
     * A presentation for the container: its frame joins the container.
     */
    protected PresentationType setupContainer(FrameLayout container) {
        FrameLayout frame = createBackwardsCompatibleVideoPresentationOnly(container);
        container.addView(frame);
        PresentationType presentation = createPresentation(frame, mExperienceName);
        mPresentations.addStrong(presentation);
        mContainerPresentations.put(container, presentation);
        return presentation;
    }

    @Nullable
    public PresentationType findPresentationFor(FrameLayout container) {
        return mContainerPresentations.get(container);
    }

    /**
     * Shows the video of the input options in the container; it goes on from the position the
     * state cache holds for it.
     */
    public PresentationType startManagingPresentation(@NonNull FrameLayout container, @NonNull InputOptions inputOptions) {
        return startManagingPresentation(container, inputOptions, (SapiMediaItem) null);
    }

    /**
     * Shows the given video in the container (the input options give the experience).
     */
    public PresentationType startManagingPresentation(FrameLayout container, InputOptions inputOptions, YVideo video) {
        return startManagingPresentation(container, inputOptions, SapiMediaItemToYVideoAdapterUtil.getSapiMediaItemFromYVideo(video));
    }

    /**
     * Shows the media item (else the input options' video) in the container. A cached
     * presentation that already plays the video hands its toolbox over, so the video goes on
     * without a break; else a new toolbox goes on from the position the state cache holds.
     */
    public PresentationType startManagingPresentation(FrameLayout container, InputOptions inputOptions, SapiMediaItem mediaItem) {
        mExperienceName = inputOptions.getExperienceName();
        PresentationType presentation = findPresentationFor(container);
        if (presentation == null) {
            presentation = setupContainer(container);
        } else {
            YVideoToolbox previous = presentation.pop();
            if (previous != null) {
                saveState(previous);
                if (previous.getMediaPlayer() != null) {
                    previous.getMediaPlayer().release();
                }
                previous.destroy();
            }
        }
        String uuid = inputOptions.getVideoUUid();
        if (mediaItem != null && mediaItem.getMediaItemIdentifier() != null) {
            uuid = mediaItem.getMediaItemIdentifier().getId();
        } else if (uuid != null) {
            mediaItem = new SapiMediaItem();
            mediaItem.setMediaItemIdentifier(SapiMediaItemIdentifier.builder().id(uuid).build());
        }
        YVideoToolbox toolbox = takeCachedToolbox(uuid);
        if (toolbox != null) {
            presentation.push(toolbox);
        } else {
            toolbox = YVideoToolboxWithActivity.newInstance(mContext);
            toolbox.initialize();
            toolbox.setExperienceName(inputOptions.getExperienceName());
            if (mediaItem != null) {
                mediaItem.setExperienceName(inputOptions.getExperienceName());
            }
            toolbox.setVideoInfo(new YVideoInfo(uuid, uuid == null ? null : YVideo.builder().id(uuid).build(),
                    mediaItem, inputOptions.getMimeType()));
            presentation.push(toolbox);
            restoreState(toolbox);
        }
        presentation.getMainContentSink().setAudioFaderLevel(mMute ? 0f : 1f);
        updatePresentations();
        return presentation;
    }

    /**
     * A presentation (shown elsewhere, for example the one the user came from) whose toolbox a
     * container of this manager takes over when it shows the same video.
     */
    public void addCachedPresentation(@Nullable VideoPresentation presentation) {
        if (presentation != null) {
            mCachedPresentations.add(new WeakReference<>(presentation));
        }
    }

    @Nullable
    private YVideoToolbox takeCachedToolbox(@Nullable String uuid) {
        if (uuid == null) {
            return null;
        }
        for (WeakReference<VideoPresentation> ref : mCachedPresentations) {
            VideoPresentation cached = ref.get();
            if (cached == null) {
                mCachedPresentations.remove(ref);
                continue;
            }
            YVideoToolbox toolbox = cached.getPlayer();
            if (toolbox != null && toolbox.getVideoInfo() != null && uuid.equals(toolbox.getVideoInfo().getUuid())) {
                mCachedPresentations.remove(ref);
                cached.pop();
                return toolbox;
            }
        }
        return null;
    }

    /**
     * Stops showing a video in the container; its position is kept in the state cache.
     */
    public void stopManagingPresentation(@NonNull FrameLayout container) {
        PresentationType presentation = mContainerPresentations.remove(container);
        if (presentation == null) {
            return;
        }
        mPresentations.removeStrong(presentation);
        YVideoToolbox toolbox = presentation.pop();
        if (toolbox != null) {
            saveState(toolbox);
            if (toolbox.getMediaPlayer() != null) {
                toolbox.getMediaPlayer().release();
            }
            toolbox.destroy();
        }
        container.removeView(presentation.getContainer());
    }

    @Nullable
    private String stateKey(@NonNull YVideoToolbox toolbox) {
        YVideoInfo videoInfo = toolbox.getVideoInfo();
        return videoInfo == null ? null : videoInfo.getUuid();
    }

    /**
     * Keeps the toolbox's playback position (and whether it was playing) in the state cache.
     */
    public void saveState(@NonNull YVideoToolbox toolbox) {
        String key = stateKey(toolbox);
        if (key != null) {
            mVideoStateCache.put(key, YPlaybackSessionState.createVideoSessionState(
                    toolbox.getPlaybackPosition(), toolbox.isPlaying(), false, mMute, false));
        }
    }

    private void restoreState(@NonNull YVideoToolbox toolbox) {
        String key = stateKey(toolbox);
        Parcelable state = key == null ? null : mVideoStateCache.get(key);
        if (state instanceof YPlaybackSessionState) {
            toolbox.seekTo(((YPlaybackSessionState) state).getPlayPosition());
        }
    }

    /**
     * The share of a presentation's container that must be in view for it to play.
     */
    protected float getMinPercentVisible() {
        return DEFAULT_MIN_PERCENT_VISIBLE;
    }

    private float visibleFraction(@NonNull View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || !view.getGlobalVisibleRect(mVisibleRect)) {
            return 0f;
        }
        return (mVisibleRect.width() * (float) mVisibleRect.height()) / (view.getWidth() * (float) view.getHeight());
    }

    protected boolean shouldPresentationPlay(PresentationType presentation) {
        return presentation.isPresenting() && visibleFraction(presentation.getContainer()) >= getMinPercentVisible();
    }

    /**
     * Of the presentations that may play, the one most in view becomes active (it plays when it
     * autoplays); the others are inactive and pause.
     */
    public void updatePresentations() {
        PresentationType best = null;
        float bestFraction = 0f;
        if (mResumed) {
            for (PresentationType presentation : mPresentations.iteratorStrong()) {
                if (shouldPresentationPlay(presentation)) {
                    float fraction = visibleFraction(presentation.getContainer());
                    if (best == null || fraction > bestFraction) {
                        best = presentation;
                        bestFraction = fraction;
                    }
                }
            }
        }
        for (PresentationType presentation : mPresentations.iteratorStrong()) {
            updatePresentationActiveState(presentation, presentation == best);
        }
    }

    /**
     * The active presentation plays when autoplay is on; an inactive one pauses.
     */
    protected void updatePresentationActiveState(PresentationType presentation, boolean isActive) {
        YVideoToolbox toolbox = presentation.getPlayer();
        if (toolbox == null) {
            return;
        }
        toolbox.setIsActive(isActive);
        presentation.setWillAutoplay(isAutoplayActive());
        if (isActive) {
            if (presentation.getWillAutoplay() && !toolbox.isPlaying()) {
                toolbox.play();
            }
        } else if (toolbox.isPlaying()) {
            toolbox.pause();
        }
    }

    public int getAutoplayNetworkPreference() {
        return mAutoplayNetworkPreference;
    }

    public void setAutoplayNetworkPreference(int autoplayNetworkPreference) {
        mAutoplayNetworkPreference = autoplayNetworkPreference;
    }

    /**
     * Whether videos play by themselves on the current network: always, on an unmetered Wi-Fi
     * only, or never.
     */
    public boolean isAutoplayActive() {
        // No inline video plays by itself while one plays in the pop-out or on a cast device.
        if ((popOutManager != null && popOutManager.hasPopout())
                || (castPopoutManager != null && castPopoutManager.isCasting())) {
            return false;
        }
        switch (mAutoplayNetworkPreference) {
            case AUTO_PLAY_ALWAYS:
                return true;
            case AUTO_PLAY_WIFI:
                if (mConnectivityManager == null) {
                    return false;
                }
                NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected()
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && !mConnectivityManager.isActiveNetworkMetered();
            case AUTO_PLAY_NEVER:
            default:
                return false;
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        for (PresentationType presentation : mPresentations.iteratorStrong()) {
            presentation.getMainContentSink().setAudioFaderLevel(mute ? 0f : 1f);
        }
    }

    public void onResume() {
        mResumed = true;
        if (autoPlayManagerRegistry != null) {
            autoPlayManagerRegistry.register(this);
        }
        updatePresentations();
    }

    public void onPause() {
        mResumed = false;
        for (PresentationType presentation : mPresentations.iteratorStrong()) {
            YVideoToolbox toolbox = presentation.getPlayer();
            if (toolbox != null) {
                saveState(toolbox);
            }
        }
        updatePresentations();
    }

    public void onDestroy() {
        mResumed = false;
        for (FrameLayout container : mContainerPresentations.keySet().toArray(new FrameLayout[0])) {
            stopManagingPresentation(container);
        }
        if (autoPlayManagerRegistry != null) {
            autoPlayManagerRegistry.unregister(this);
        }
    }
}
