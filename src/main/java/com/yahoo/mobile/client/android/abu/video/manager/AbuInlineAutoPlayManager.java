/*
 * Autoplay manager for inline videos. Each container gets an AbuInlineVideoPresentation wired to
 * the launch box for auto pop-out, to pause and completed overlays when autoplay is off, and to a
 * pause overlay driven by the ad sink's play state. Zoom pushes the player into a fullscreen
 * presentation. A cast request pauses the player and saves its state, and a cast connection moves
 * a playing video to the cast pop-out and sends back. updatePresentationActiveState stops a
 * presentation from announcing autoplay while a pop-out is shown.
 */
package com.yahoo.mobile.client.android.abu.video.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.video.VideoPopoutInterceptor;
import com.yahoo.mobile.client.android.abu.video.presentation.AbuInlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastPlaybackListener;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultPreVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.FullscreenPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;

public class AbuInlineAutoPlayManager extends AbuAutoPlayManager<AbuInlineVideoPresentation> {

    /**
     * The launch box is required, because setupContainer hands it to every presentation as its
     * auto pop-out listener.
     */
    public AbuInlineAutoPlayManager(Context context, @NonNull VideoPopoutInterceptor.PopOutLaunchBox popOutLaunchBox) {
        this(context, null, popOutLaunchBox);
    }

    public AbuInlineAutoPlayManager(Context context, @Nullable YVideoStateCache videoStateCache, @NonNull VideoPopoutInterceptor.PopOutLaunchBox popOutLaunchBox) {
        super(context, videoStateCache);
        this.popOutLaunchBox = popOutLaunchBox;
    }

    @Override
    protected FrameLayout createBackwardsCompatibleVideoPresentationOnly(FrameLayout container) {
        AspectRatioFrameLayout aspectRatioFrameLayout = new AspectRatioFrameLayout(container.getContext());
        // Width over height is 16 to 9, so a 1600-pixel-wide frame is laid out 900 pixels tall.
        aspectRatioFrameLayout.setAspectRatio(16f / 9);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        aspectRatioFrameLayout.setLayoutParams(layoutParams);
        return aspectRatioFrameLayout;
    }

    @Override
    protected AbuInlineVideoPresentation createPresentation(FrameLayout container, String experienceName) {
        AbuInlineVideoPresentation videoPresentation = new AbuInlineVideoPresentation(getContext(), container, experienceName);
        setupPresentation(videoPresentation, experienceName);
        return videoPresentation;
    }

    @Override
    protected AbuInlineVideoPresentation setupContainer(FrameLayout container) {
        final AbuInlineVideoPresentation videoPresentation = super.setupContainer(container);
        // The box is told when this presentation pops out on its own, so the interceptor can take
        // over the pop-out.
        videoPresentation.setAutoPopOutListener(popOutLaunchBox);
        // Without autoplay, a paused or finished video shows the default pre-video overlay, giving
        // the user a way to start it by hand.
        if (!isAutoplayActive()) {
            videoPresentation.setupDefaultOverlays();
            videoPresentation.getOverlayManager().setCustomOverlay(new DefaultPreVideoOverlay(videoPresentation.getOverlayPlaybackInterface()), YCustomOverlayType.PAUSED);
            videoPresentation.getOverlayManager().setCustomOverlay(new DefaultPreVideoOverlay(videoPresentation.getOverlayPlaybackInterface()), YCustomOverlayType.COMPLETED);
        }
        // The listener goes on the ad sink, so the paused overlay follows the ad's play state; any
        // other state hides every custom overlay.
        videoPresentation.getAdSink().registerListener(new VideoSink.Listener.Base() {
            @Override
            public void onPlayStateChanged(VideoSink videoSink, int playState, int otherPlayState) {
                super.onPlayStateChanged(videoSink, playState, otherPlayState);
                // 4 is the paused play state
                if (playState == 4) {
                    videoPresentation.getOverlayManager().showCustomOverlay(YCustomOverlayType.PAUSED);
                }else {
                    videoPresentation.getOverlayManager().hideAllCustomOverlays();
                }
            }
        });
        return videoPresentation;
    }

    protected void setupPresentation(final AbuInlineVideoPresentation videoPresentation, final String experienceName) {
        videoPresentation.setPresentationControlListener(new PresentationControlListener.ContextBase(getContext()) {
            @Override
            public void onZoomInRequested() {
                // A new fullscreen presentation is made for each zoom request, and the inline
                // player is pushed into it.
                FullscreenPresentation fullscreenPresentation = new FullscreenPresentation(getContext(), experienceName);
                fullscreenPresentation.push(videoPresentation.getPlayer());
            }

            @Override
            public void onCastRequested(CastPopoutManager castPopoutManager) {
                super.onCastRequested(castPopoutManager);
                // The player is paused and its state saved so that playback on the cast device can
                // pick up from the same point.
                YVideoToolbox player = videoPresentation.getPlayer();
                player.pause();
                saveState(player);

            }
        });
        videoPresentation.registerCastPlaybackListener(new CastPlaybackListener.Base() {
            @Override
            public void onCastConnectivityStatusChange(boolean connected) {
                super.onCastConnectivityStatusChange(connected);
                // Only a presentation that is showing and would play right now moves to the cast
                // pop-out when a cast connects.
                if (connected && videoPresentation.isPresenting() && shouldPresentationPlay(videoPresentation)) {
                    YVideoSdk.getInstance().getCastPopoutManager().swap(videoPresentation.getPlayer());
                    // Back is pressed on the hosting activity only while it is not finishing,
                    // leaving the screen once the video has moved to the cast pop-out.
                    if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    protected void updatePresentationActiveState(AbuInlineVideoPresentation videoPresentation, boolean shouldBeActive) {
        super.updatePresentationActiveState(videoPresentation, shouldBeActive);
        // While the pop-out manager shows a pop-out, no inline presentation is marked to autoplay,
        // even when autoplay is active.
        boolean hasPopout = popOutManager.hasPopout();
        videoPresentation.setWillAutoplay(isAutoplayActive() && !hasPopout);
    }
}
