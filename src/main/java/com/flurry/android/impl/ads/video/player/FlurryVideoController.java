/*
 * Builds an ad video player out of a FlurryVideoView and an overlay of controls, places the view
 * centered in a RelativeLayout, and sits between them and one external listener. Player callbacks
 * (prepared, progress, completion, error, detach) and overlay button clicks come in through the
 * implemented interfaces; each is forwarded to the listener when one is set, and the overlay's
 * buttons are swapped to match. Overlay updates from progress, display-size and view-param events
 * are posted to the main handler rather than run on the calling thread. The flags autoLoop and
 * showControllerOnPlay change how completion and preparation are handled. After cleanupView both
 * component references are null, so most methods fall back to their defaults.
 */
package com.flurry.android.impl.ads.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.util.SafeRunnable;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.util.MiscUtils;
import com.flurry.android.impl.ads.video.ads.NativeVideoAd;
import com.flurry.android.impl.ads.views.FlurryRemoteAssetLoader;

import java.util.List;

/**
 * Implements the player-event and both overlay-event interfaces so that one object receives
 * callbacks from the view and from the overlay it created.
 */
public class FlurryVideoController implements FlurryVideoView.IFlurryVideoPlayerEvents,
        FlurryVideoOverlay.IFlurryVideoOverlayEvents,
        FlurryVideoOverlay.IFlurryVideoOverlayControllerEvents {

    /**
     * Callbacks the controller raises for its owner; each is invoked only when a listener has been
     * set through setListener or the public field.
     */
    public interface IFlurryVideoControllerEvents {
        void onCloseButtonClickedEvent();

        void onPlayButtonClicked();

        void onReplayButtonClicked();

        void onMoreInfoButtonClickedEvent();

        void onSaveCurrentVideoState(int videoCurrentPosition);

        void onResumeVideoWithState();

        void onVideoPrepared(String videoUrl);

        void onVideoProgress(String videoUrl, float currentPosition, float duration);

        void onVideoCompleted(String videoUrl);

        void onVideoError(String videoUrl, int what, int extra, int retries);

        void onVideoMute();

        void onVideoUnmute();

        void viewDetached(int lastSavedWindowVisibility);
    }

    private static final String TAG = "FlurryVideoController";

    // Milliseconds between play events
    public static final int PLAY_EVENT_MILLS = 200;
    public static final int OFFSET_START_TIME = 3;

    public IFlurryVideoControllerEvents listener;
    public RelativeLayout videoViewLayout;
    public FlurryVideoView flurryVideoView;
    public FlurryVideoOverlay mediaController;

    /**
     * Holds -1 until the view reports a window visibility through setWindowVisibility, and returns
     * to -1 through resetLastSavedWindowVisibility.
     */
    public int lastSavedWindowVisibility = -1;

    /**
     * Each mask is a distinct bit, so they can be ORed into the viewFlags passed to
     * updateViewParams; for example, close button plus timer gives 0x01 | 0x02 = 0x03.
     */
    public static final int sMaskCloseButton = 0x01 << 0;
    public static final int sMaskTimer = 0x01 << 1;
    public static final int sMaskMoreInfoButton = 0x01 << 2;
    public static final int sMaskPlayButton = 0x01 << 3;

    /**
     * The null check happens inside the posted runnable because it runs later, when cleanupView
     * may already have cleared the overlay.
     */
    public void updateViewParams(final int viewFlags) {
        FlurryAdModuleInternal.getInstance().postOnMainHandler(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (mediaController != null) {
                    mediaController.updateVideoView(viewFlags);
                }
            }
        });
    }

    @Override
    public void onControllerPlayButtonClicked() {
        // Hiding, changing buttons, relayout and then showing again makes the overlay redraw with
        // the pause button in place of the play button.
        mediaController.hide();
        mediaController.showPauseButton();
        mediaController.hidePlayButton();
        mediaController.requestLayout();
        mediaController.show();

        // Playback starts from the view's current position, so a paused video resumes where it
        // stopped; if the view reports playing, only the buttons change.
        if (!flurryVideoView.isPlaying()) {
            playVideo(getCurrentPosition());
        }
    }

    @Override
    public void onControllerPauseButtonClicked() {
        // Pausing happens before the overlay swaps to the play button, and only when the view
        // reports that it is playing.
        if (flurryVideoView.isPlaying()) {
            pauseVideo();
        }
        mediaController.hide();
        mediaController.hidePauseButton();
        mediaController.showPlayButton();
        mediaController.requestLayout();
        mediaController.show();
    }

    /**
     * Changes the player's sound first, then rebuilds the overlay with the mute button shown and
     * the unmute button hidden.
     */
    public void muteVideoAndUpdateOverlayControls() {
        muteVideo();
        mediaController.hide();
        mediaController.showMuteButton();
        mediaController.hideUnmuteButton();
        mediaController.requestLayout();
        mediaController.show();
    }

    /**
     * Mirror of the mute path: the player is unmuted, then the unmute button is shown and the mute
     * button hidden.
     */
    public void unmuteVideoAndUpdateOverlayControls() {
        unmuteVideo();
        mediaController.hide();
        mediaController.showUnmuteButton();
        mediaController.hideMuteButton();
        mediaController.requestLayout();
        mediaController.show();
    }

    @Override
    public void onControllerMuteButtonClicked() {
        // The overlay and player are updated before the listener hears of the change, so the
        // listener sees the new muted state.
        muteVideoAndUpdateOverlayControls();
        if (listener != null) {
            listener.onVideoMute();
        }
    }

    @Override
    public void onControllerUnmuteButtonClicked() {
        unmuteVideoAndUpdateOverlayControls();
        if (listener != null) {
            listener.onVideoUnmute();
        }
    }

    @Override
    public void onCloseButtonClickedEvent() {
        if (listener != null) {
            listener.onCloseButtonClickedEvent();
        }
    }

    @Override
    public void onDisplaySizeChanged(final int width, final int height) {
        // Width and height are final so the posted runnable can use them after this method
        // returns.
        FlurryAdModuleInternal.getInstance().postOnMainHandler(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (mediaController != null) {
                    mediaController.screenSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public void onVideoError(String videoUrl, int what, int extra, int retries) {
        if (listener != null) {
            listener.onVideoError(videoUrl, what, extra, retries);
        }
    }

    @Override
    public void onVideoPrepared(String videoUrl) {
        // The overlay is shown or hidden only when it is set; it is null after cleanupView or when
        // a constructor left it unset.
        if (mediaController != null && showControllerOnPlay) {
            mediaController.show();
        } else if (mediaController != null) {
            mediaController.hide();
        }
        if (listener != null) {
            listener.onVideoPrepared(videoUrl);
        }
        // The overlay is attached to the view as its media player only after the listener has been
        // told the video is prepared.
        if (mediaController != null && flurryVideoView != null) {
            mediaController.setMediaPlayer(flurryVideoView);
        }
        // A full-screen overlay is shown here even when showControllerOnPlay is false, so with
        // that type the hide above is followed at once by a show.
        if (mediaController != null && mediaController instanceof FlurryFullScreenVideoOverlay) {
            mediaController.show();
        }
    }

    public void pauseVideo() {
        if (flurryVideoView != null) {
            flurryVideoView.pause();
        }
    }

    /**
     * With a null context no field is set, every null-guarded method returns its default, and the
     * button handlers cannot be used.
     */
    public FlurryVideoController(Context context) {
        if (context != null) {
            videoViewLayout = new RelativeLayout(context);
            flurryVideoView = new FlurryVideoView(context, this);
            // The overlay is anchored to the view and registered with it, so the view and overlay
            // refer to each other.
            mediaController = new FlurryFullScreenVideoOverlay(context, this);

            RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            videoViewLayout.addView(flurryVideoView, videoViewLayoutParams);

            mediaController.setAnchorView(flurryVideoView);
            flurryVideoView.setMediaController(mediaController);
        }
    }

    /**
     * Both context and nativeVideoMode must be non-null, or nothing is built; a mode other than
     * INSTREAM or FULLSCREEN creates the layout and view but leaves mediaController null.
     */
    public FlurryVideoController(Context context, NativeVideoAd.NativeVideoMode nativeVideoMode,
            final List<NativeAsset> nativeAssets, final int adVersion, final boolean showControls) {
        if (context != null && nativeVideoMode != null) {
            videoViewLayout = new RelativeLayout(context);
            flurryVideoView = new FlurryVideoView(context, this);

            if (nativeVideoMode.equals(NativeVideoAd.NativeVideoMode.INSTREAM)) {
                // In this branch the overlay is built through its constructor and is not passed to
                // setMediaController here.
                mediaController = new FlurryNativeInStreamVideoOverlay(context, this, nativeAssets, adVersion);
            } else if (nativeVideoMode.equals(NativeVideoAd.NativeVideoMode.FULLSCREEN)) {
                // The full-screen overlay is configured field by field, with fixed text sizes of
                // 15 and 17.5, and showControls is used only in this branch.
                NativeFullScreenVideoOverlay fullScreenOverlay = new NativeFullScreenVideoOverlay(context);
                fullScreenOverlay.layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                fullScreenOverlay.smallTextSize = 15.0F;
                fullScreenOverlay.largeTextSize = 17.5F;
                fullScreenOverlay.context = context;
                fullScreenOverlay.controller = this;
                fullScreenOverlay.nativeAssets = nativeAssets;
                fullScreenOverlay.adVersion = adVersion;
                fullScreenOverlay.showControls = showControls;
                // The headline and source lookups run after nativeAssets has been assigned, since
                // findAsset is called on the same overlay.
                fullScreenOverlay.headlineAsset = fullScreenOverlay.findAsset("headline");
                fullScreenOverlay.sourceAsset = fullScreenOverlay.findAsset("source");
                fullScreenOverlay.isTablet = MiscUtils.isTablet(context);

                FlurryRemoteAssetLoader assetLoader = new FlurryRemoteAssetLoader();
                // loadMediaPlayerAssets runs before the four bitmap getters, which read what it
                // loaded.
                assetLoader.loadMediaPlayerAssets();
                fullScreenOverlay.playButtonBitmap = assetLoader.getNativeAdControlPlayButtonBitmap();
                fullScreenOverlay.pauseButtonBitmap = assetLoader.getNativeAdControlPauseButtonBitmap();
                fullScreenOverlay.muteButtonBitmap = assetLoader.getNativeAdControlMuteButtonBitmap();
                fullScreenOverlay.unmuteButtonBitmap = assetLoader.getNativeAdControlUnMuteButtonBitmap();

                mediaController = fullScreenOverlay;
                flurryVideoView.setMediaController(fullScreenOverlay);
            }

            RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            videoViewLayout.addView(flurryVideoView, videoViewLayoutParams);
        }
    }

    /**
     * Returns the same RelativeLayout as getVideoViewLayout, typed as a plain View.
     */
    public View getVideoView() {
        return videoViewLayout;
    }

    public RelativeLayout getVideoViewLayout() {
        return videoViewLayout;
    }

    @Override
    public void onVideoCompleted(String videoUrl) {
        // The listener is told of completion before any loop restart, so it sees the end of each
        // pass.
        if (listener != null) {
            listener.onVideoCompleted(videoUrl);
        }

        // This is for video loop.
        if (autoLoop) {
            if (listener != null) {
                // With looping on, the saved position is set to 0 before replaying, so a later
                // resume starts the next pass from the beginning.
                listener.onSaveCurrentVideoState(0);
            }
            replayVideo();
        }

        // The overlay is reset after every completion, whether the video loops or not.
        if (mediaController != null) {
            mediaController.resetView();
        }
    }

    public void replayVideo() {
        if (flurryVideoView != null) {
            // The autoLoop flag is passed on so the view can tell a loop restart from a user
            // replay.
            flurryVideoView.replayVideo(autoLoop);
        }
    }

    @Override
    public void onPlayButtonClicked() {
        if (listener != null) {
            listener.onPlayButtonClicked();
        }
    }

    @Override
    public void onMoreInfoButtonClickedEvent() {
        if (listener != null) {
            listener.onMoreInfoButtonClickedEvent();
        }
    }

    public void muteVideo() {
        if (flurryVideoView != null) {
            flurryVideoView.mutePlayer();
        }
    }

    public void unmuteVideo() {
        if (flurryVideoView != null) {
            flurryVideoView.unmutePlayer();
        }
    }

    public void setListener(IFlurryVideoControllerEvents listener) {
        this.listener = listener;
    }

    public void shouldMutePlayer(boolean shouldMute) {
        if (flurryVideoView != null) {
            flurryVideoView.shouldMutePlayer(shouldMute);
        }
    }

    @Override
    public void onVideoProgress(String videoUrl, final float currentPosition, final float duration) {
        // The listener is called on the current thread, while the timer update waits for the main
        // handler.
        if (listener != null) {
            listener.onVideoProgress(videoUrl, currentPosition, duration);
        }

        FlurryAdModuleInternal.getInstance().postOnMainHandler(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (mediaController != null) {
                    mediaController.updateTimer(currentPosition, duration);
                }
            }
        });
    }

    /**
     * A null URI, or a missing view, is ignored without error; the String overload below behaves
     * the same.
     */
    public void setVideoURI(Uri videoURI, int startTime) {
        if (videoURI != null && flurryVideoView != null) {
            flurryVideoView.setVideoURI(videoURI, startTime);
        }
    }

    public void setVideoURI(String videoUrl, int startTime) {
        if (videoUrl != null && flurryVideoView != null) {
            flurryVideoView.setVideoURI(videoUrl, startTime);
        }
    }

    @Override
    public void viewDetached(int visibility) {
        if (listener != null) {
            listener.viewDetached(visibility);
        }
    }

    public boolean canPlayVideo() {
        if (flurryVideoView != null) {
            return flurryVideoView.canPlayVideo();
        }

        return false;
    }

    /**
     * Returns 0 without a view, so a play click after cleanup would start from 0 if the handler
     * got that far.
     */
    public int getCurrentPosition() {
        if (flurryVideoView != null) {
            return flurryVideoView.getCurrentPosition();
        }
        return 0;
    }

    public int getVideoLength() {
        if (flurryVideoView != null) {
            return flurryVideoView.getVideoLength();
        }
        return 0;
    }

    public boolean isVideoPaused() {
        if (flurryVideoView != null) {
            return flurryVideoView.isVideoPaused();
        } else {
            return false;
        }
    }

    public int getLastSavedWindowVisibility() {
        return lastSavedWindowVisibility;
    }

    public void resetLastSavedWindowVisibility() {
        lastSavedWindowVisibility = -1;
    }

    /**
     * Only records the value; viewDetached forwards its own argument rather than this saved one.
     */
    @Override
    public void setWindowVisibility(int visibility) {
        lastSavedWindowVisibility = visibility;
    }

    /**
     * Resuming is left to the listener, which is expected to restore its saved state.
     */
    @Override
    public void playVideoWhenViewOnScreen() {
        if (listener != null) {
            listener.onResumeVideoWithState();
        }
    }

    @Override
    public void saveCurrentVideoPosition(int videoCurrentPosition) {
        if (listener != null) {
            listener.onSaveCurrentVideoState(videoCurrentPosition);
        }
    }

    /**
     * The pause sits inside the listener check, so with no listener the video neither pauses nor
     * has its position saved.
     */
    @Override
    public void saveVideoStateAndPause(int videoCurrentPosition) {
        if (listener != null) {
            pauseVideo();
            listener.onSaveCurrentVideoState(videoCurrentPosition);
        }
    }

    public int getWidth() {
        if (flurryVideoView != null) {
            return flurryVideoView.getWidth();
        } else {
            return 0;
        }
    }

    public int getHeight() {
        if (flurryVideoView != null) {
            return flurryVideoView.getHeight();
        } else {
            return 0;
        }
    }

    /**
     * Any Throwable from resetting or finalizing the view is logged, and the view reference is
     * kept afterwards.
     */
    public void resetVideoView() {
        if (flurryVideoView != null) {
            try {
                flurryVideoView.resetView();
                flurryVideoView.finalize();
            } catch (Throwable e) {
                Flog.e(TAG, "Error during videoview reset" + e.getMessage());
            }
        }
    }

    public FlurryVideoOverlay getMediaController() {
        return mediaController;
    }

    public void closeVideo() {
        if (flurryVideoView != null) {
            flurryVideoView.closeVideo();
        }
    }

    public boolean isVideoMuted() {
        if (flurryVideoView != null) {
            return flurryVideoView.isPlayerMuted();
        } else {
            return false;
        }
    }

    public int getVolume() {
        if (flurryVideoView != null) {
            return flurryVideoView.getVolume();
        }

        return 0;
    }

    /**
     * The overlay is reset first; stopVideo is called only when the view reports that it is
     * playing.
     */
    public void suspendVideo() {
        if (mediaController != null) {
            mediaController.resetView();
        }

        if (flurryVideoView != null && flurryVideoView.isPlaying()) {
            flurryVideoView.stopVideo();
        }
    }

    /**
     * Seeking comes before start so that playback begins at startTime, in milliseconds as with
     * getCurrentPosition.
     */
    public void playVideo(int startTime) {
        if (flurryVideoView != null) {
            flurryVideoView.seekTo(startTime);
            flurryVideoView.start();
        }
        // As in onVideoPrepared, a full-screen overlay is shown whenever playback is started
        // through this method.
        if (mediaController != null && mediaController instanceof FlurryFullScreenVideoOverlay) {
            mediaController.show();
        }
    }

    /**
     * Unlike playVideo, this hands startTime to the view's own playVideo and leaves the overlay as
     * it is.
     */
    public void resumeVideo(int startTime) {
        if (flurryVideoView != null) {
            flurryVideoView.playVideo(startTime);
        }
    }

    /**
     * Drops both references, after which most methods fall back to their null defaults;
     * the button handlers dereference these fields without a check.
     */
    public void cleanupView() {
        if (mediaController != null) {
            mediaController.resetView();
            mediaController = null;
        }

        // The view is only unreferenced here, not reset or closed, and resetVideoView has no
        // effect after this call.
        if (flurryVideoView != null) {
            flurryVideoView = null;
        }
    }

    public int getOffsetStartTime() {
        if (flurryVideoView != null) {
            return flurryVideoView.getOffsetStartTime();
        } else {
            return 0;
        }
    }

    /**
     * When true, the controller is shown once the video is prepared; otherwise it is hidden.
     */
    public boolean showControllerOnPlay = false;

    /**
     * Read only in onVideoPrepared, so it must be set before the video is prepared to take effect.
     */
    public void shouldShowControllerOnPlay(boolean show) {
        showControllerOnPlay = show;
    }

    /**
     * Read in onVideoCompleted to decide whether to restart, and passed to the view by
     * replayVideo.
     */
    public boolean autoLoop = false;

    public void setAutoLoop(boolean loop) {
        autoLoop = loop;
    }

    public FlurryVideoView getFlurryVideoView() {
        return flurryVideoView;
    }
}
