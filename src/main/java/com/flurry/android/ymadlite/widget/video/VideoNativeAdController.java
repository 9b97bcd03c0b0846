package com.flurry.android.ymadlite.widget.video;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.manager.AbstractVideoManager;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoClickListener;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoCompleteListener;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoLoadListener;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoPlaybackListener;
import com.flurry.android.ymadlite.widget.video.manager.VideoManagerFactory;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultErrorOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultPostPlayCardOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultPostPlayOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultPrePlayOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.VideoAdOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.VideoOverlayProvider;

/**
 * VideoNativeAdController lets the app configure video properties such as autoplay
 * and audio on or off, and delegates them to a video manager.
 *
 * This is also the entry point for customizing all the overlay views on top of the video.
 */
public final class VideoNativeAdController {
    public final AbstractVideoManager videoManager;

    /**
     * The factory always throws IllegalStateException, so this constructor never completes and
     * videoManager is never assigned on any instance.
     */
    public VideoNativeAdController() throws IllegalStateException{
        videoManager = VideoManagerFactory.createVideoManager();
    }

    /**
     * @return Whether audio is enabled.
     */
    public boolean audioEnabled() {
        return videoManager.audioEnabled();
    }

    /**
     * @return Whether the video ad is allowed to automatically loop its playback (play and replay).
     */
    public boolean autoLoopEnabled() {
        return videoManager.autoLoopEnabled();
    }

    /**
     * @return Whether video autoplay is enabled.
     */
    public boolean autoPlayEnabled() {
        return videoManager.autoPlayEnabled();
    }

    /**
     * Delegates to the manager, which pauses and then notifies the ad unit of removal; that step
     * needs a native ad unit to be set first.
     */
    public void destroy() {
        videoManager.destroy();
    }

    /**
     * @return Whether full screen video ad audio is enabled when you switch to full screen mode.
     */
    public boolean fullScreenAudioEnabled() {
        return videoManager.fullScreenAudioEnabled();
    }

    /**
     * @return Whether full screen is enabled when scale to full screen mode.
     */
    public boolean fullScreenEnabled() {
        return videoManager.fullScreenEnabled();
    }

    /**
     * @return Whether split view is enabled when scale to full screen mode.
     */
    public boolean fullScreenSplitViewEnabled() {
        return videoManager.fullScreenSplitViewEnabled();
    }

    /**
     * Return the native ad controls for the video.
     * @return YahooNativeAdUnit
     */
    public YahooNativeAdUnit getNativeAdUnit() {
        return videoManager.getNativeAdUnit();
    }

    /**
     * No-op: video ads are no longer supported, so this only logs a warning.
     * @param parent The parent container for the video
     * @param adPosition The position of the ad
     */
    public void loadVideoAdView(@NonNull ViewGroup parent, int adPosition) throws IllegalArgumentException, IllegalStateException {
        Flog.w("VideoNativeAdController", "no-op: video sdk is deprecating YVideoPlayer, video ads no longer supported");
    }

    /**
     * Mute the video
     */
    public void mute() {
        videoManager.mute();
    }

    public void notifyClicked() {
        videoManager.notifyClicked();
    }

    /**
     * Pause the video
     */
    public void pause() {
        videoManager.pause();
    }

    /**
     * Plays the video bounded to this controller
     */
    public void play() {
        videoManager.play();
    }

    /**
     * Plays the video with in full screen.
     */
    public void playInFullScreen() {
        videoManager.playInFullScreen();
    }

    /**
     * @return Whether the video bounded to this controller is playing
     */
    public boolean playing() {
        return videoManager.playing();
    }

    public void replay() {
        videoManager.replay();
    }

    /**
     * Whether audio is enabled.
     * @param isEnabled Defaults to false.
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setAudioEnabled(boolean isEnabled) {
        videoManager.setAudioEnabled(isEnabled);
        return this;
    }

    /**
     * Whether audio icon visible. The icon is used for mute or unmute video.
     * @param visible Defaults to false
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setAudioIconVisible(boolean visible) {
        videoManager.setAudioIconVisible(visible);
        return this;
    }

    /**
     * Whether the video ad is allowed to automatically loop its playback (play and replay).
     * @param autoLoop Set whether should replay the video automatically when it is completed. Defaults to false.
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setAutoLoopEnabled(boolean autoLoop) {
        videoManager.setAutoLoopEnabled(autoLoop);
        return this;
    }

    /**
     * Whether video autoplay is enabled.
     * @param autoPlay Set whether video can autoplay or not. Defaults to false.
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setAutoPlayEnabled(boolean autoPlay) {
        videoManager.setAutoPlayEnabled(autoPlay);
        return this;
    }

    /**
     * Set the default overlay for video ad view.
     * If publisher wants to customize any overlay, they could create and set own overlay using {@link #setOverlayProvider(VideoOverlayProvider)}
     * @param callActionText      The call action text
     * @param errorText           The error text
     * @param sponsoredByText     The sponsored by text
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setDefaultOverlayProvider(String callActionText, String errorText, String sponsoredByText) {
        // The error overlay only takes errorText; callActionText and sponsoredByText are used only
        // when there is no end card.
        VideoAdOverlay prePlay =  new DefaultPrePlayOverlay(this);
        VideoAdOverlay error = new DefaultErrorOverlay(this, errorText);

        VideoAdOverlay overlay = null;
        // Needs setNativeVideoAd to have run first, or getNativeAdUnit returns null and this
        // throws. An end card URL that is null or empty falls back to the plain post-play overlay.
        if(!TextUtils.isEmpty(videoManager.getNativeAdUnit().getVideoSection().getVideoEndCardUrl())){
            overlay = new DefaultPostPlayCardOverlay(this);
        }else {
            overlay = new DefaultPostPlayOverlay(this, callActionText, sponsoredByText);
        }

        // A fresh provider replaces any provider set earlier, including one from
        // setOverlayProvider.
        VideoOverlayProvider videoOverlayProvider = new VideoOverlayProvider();
        videoOverlayProvider.setPrePlayOverlay(prePlay);
        videoOverlayProvider.setPostPlayOverlay(overlay);
        videoOverlayProvider.setErrorOverlay(error);
        videoManager.setOverlayProvider(videoOverlayProvider);
        return this;
    }

    /**
     * Whether full screen video ad audio is enabled when you switch to full screen mode.
     * @param fullScreenAudioEnabled Defaults to true.
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setFullScreenAudioEnabled(boolean fullScreenAudioEnabled) {
        videoManager.setFullScreenAudioEnabled(fullScreenAudioEnabled);
        return this;
    }

    /**
     * Whether full screen is enabled when scale to full screen mode.
     * @param fullScreenEnabled Set whether the full screen is enabled when scale to full screen mode. Defaults to true.
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setFullScreenEnabled(boolean fullScreenEnabled) {
        videoManager.setFullScreenEnabled(fullScreenEnabled);
        return this;
    }

    /**
     * Whether full screen icon visible.
     * @param fullScreenIconVisible Set whether the full screen icon is visible. Defaults to true.
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setFullScreenIconVisible(boolean fullScreenIconVisible) {
        videoManager.setFullScreenIconVisible(fullScreenIconVisible);
        return this;
    }

    /**
     * Whether split view is enabled when scale to full screen mode.
     * @param fullScreenSplitViewEnabled Set whether the split view is enabled when scale to full screen mode. Defaults to false.
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setFullScreenSplitViewEnabled(boolean fullScreenSplitViewEnabled) {
        videoManager.setFullScreenSplitViewEnabled(fullScreenSplitViewEnabled);
        return this;
    }

    /**
     * Sets the minimum visible percent of the video view used by the play and pause tracking rules.
     * @param minimumVisibilityPercent Defaults to -1(we would fall back on min visibility configured on the ad unit).
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setMinimumVisibilityPercent(@IntRange(from = 1, to = 100) int minimumVisibilityPercent) {
        // The annotation only warns at build time; the manager stores any int. The default -1 is
        // replaced by the ad unit's value when the ad is set.
        videoManager.setMinimumVisibilityPercent(minimumVisibilityPercent);
        return this;
    }

    /**
     * Set video ads views and the video video ad.
     * @param nativeAdUnit The video native ad unit
     * @param trackingView The view on which tracking event happens, could be the video ad or the parent of the video ad.
     * @throws IllegalArgumentException when the native ad unit object or its video section is null
     */
    public VideoNativeAdController setNativeVideoAd(YahooNativeAdUnit nativeAdUnit, @NonNull View trackingView) {
        // A null video section is rejected here because setNativeVideoAd in the manager reads it
        // to derive the visibility threshold.
        if(nativeAdUnit == null || nativeAdUnit.getVideoSection() == null) {
            throw new IllegalArgumentException("The native ad unit and ad unit's video section cannot be null");
        }

        // The tracking view is stored on the ad unit before the manager sees it, because the
        // inline play and pause rules read it from the unit.
        nativeAdUnit.setTrackingViewForVideo(trackingView);
        videoManager.setNativeVideoAd(nativeAdUnit);
        return this;
    }

    /**
     * Set video click listener.
     *
     * @param clickListener
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setOnVideoClickListener(OnVideoClickListener clickListener) {
        videoManager.setOnVideoClickListener(clickListener);
        return this;
    }

    /**
     * Set video complete listener.
     *
     * @param completeListener
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setOnVideoCompleteListener(OnVideoCompleteListener completeListener) {
        videoManager.setOnVideoCompleteListener(completeListener);
        return this;
    }

    /**
     * Set video load listener.
     *
     * @param loadListener
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setOnVideoLoadListener(OnVideoLoadListener loadListener) {
        videoManager.setOnVideoLoadListener(loadListener);
        return this;
    }

    /**
     * Set video playback listener.
     *
     * @param playbackListener
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setOnVideoPlaybackListener(OnVideoPlaybackListener playbackListener) {
        videoManager.setOnVideoPlaybackListener(playbackListener);
        return this;
    }

    /**
     * An overlay provider manages how video overlays show for different playback state, for example,
     * you could show your customized loading view on top of the video when it is buffering.
     *
     * @param overlayProvider
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setOverlayProvider(VideoOverlayProvider overlayProvider) {
        videoManager.setOverlayProvider(overlayProvider);
        return this;
    }

    /**
     * Set where the video ad player runs
     * @param context where the video ad player runs, inline or in full screen mode
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setPlayerContext(AbstractVideoManager.PlayerContext context) {
        videoManager.setPlayerContext(context);
        return this;
    }

    /**
     * Whether video seek bar visible.
     * @param visible Defaults to false
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setSeekBarVisible(boolean visible) {
        videoManager.setSeekBarVisible(visible);
        return this;
    }

    /**
     * Whether time visible when the video plays or time moves forward.
     * @param visible Defaults to false
     * @return VideoNativeAdController
     */
    public VideoNativeAdController setTimeVisible(boolean visible) {
        videoManager.setTimeVisible(visible);
        return this;
    }

    /**
     * unMute the video
     */
    public void unMute() {
        videoManager.unMute();
    }
}
