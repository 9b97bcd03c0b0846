/*
 * Auto-play manager for inline video presentations that fill a fixed-ratio container inside a
 * parent layout. For each presentation it wires two kinds of request. Zoom hands the same player
 * to a new fullscreen presentation. Casting pauses the player and saves its state through the
 * manager. When a cast connection comes up while the presentation is showing and allowed to play,
 * the player is pushed to the shared cast pop-out and the hosting activity is backed out of.
 * Auto-play is shown as enabled only while auto-play is active and no pop-out exists.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastPlaybackListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.FullscreenPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener;

@Deprecated
public class InlineAutoPlayManager extends AutoPlayManager<InlineVideoPresentation> {

    /**
     * Uses the base class's own setup for the state cache and pop-out managers; the protected
     * constructor lets tests supply them.
     */
    public InlineAutoPlayManager(Context context) {
        super(context);
    }

    @VisibleForTesting
    protected InlineAutoPlayManager(
            Context context,
            YVideoStateCache stateCache,
            PopOutManager popOutManager,
            CastPopoutManager castPopoutManager
    ) {
        super(context, stateCache, popOutManager, castPopoutManager);
    }

    @Override
    protected FrameLayout createBackwardsCompatibleVideoPresentationOnly(FrameLayout parentView) {
        // 16:9 container
        AspectRatioFrameLayout aspectRatioFrameLayout = new AspectRatioFrameLayout(parentView.getContext());
        aspectRatioFrameLayout.setAspectRatio(
                1.7777778F);

        // Full parent width and wrapped height, centred vertically, so the ratio container decides
        // its own height from the width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        aspectRatioFrameLayout.setLayoutParams(params);

        return aspectRatioFrameLayout;
    }

    @Override
    protected InlineVideoPresentation createPresentation(FrameLayout parentView, String fullscreenActivityKey) {
        // The fullscreen activity key is passed to the inline presentation here and reused by the
        // zoom handler to build the fullscreen presentation.
        InlineVideoPresentation videoPresentation = new InlineVideoPresentation(
                getContext(),
                parentView,
                fullscreenActivityKey);
        videoPresentation.setPresentationControlListener(new PresentationControlListener.ContextBase(getContext()) {
            @Override
            public void onZoomInRequested() {
                // Moves the inline presentation's existing player rather than creating a new one,
                // so playback continues in fullscreen.
                new FullscreenPresentation(getContext(), fullscreenActivityKey)
                        .push(videoPresentation.getPlayer());
            }

            @Override
            public void onCastRequested(CastPopoutManager popoutId) {
                // The base handling runs first; the player is then paused and its state saved
                // through the enclosing manager.
                super.onCastRequested(popoutId);
                videoPresentation.getPlayer().pause();
                InlineAutoPlayManager.this.saveState(videoPresentation.getPlayer());
            }
        });

        videoPresentation.registerCastPlaybackListener(new CastPlaybackListener.Base() {
            @Override
            public void onCastConnectivityStatusChange(boolean isConnected) {
                super.onCastConnectivityStatusChange(isConnected);

                // Pushes to cast only if there is no pop-out video id yet or it equals the current
                // item's id. For example, with "a" already cast and "b" presented, nothing is
                // pushed and "a" stays in the pop-out.
                if (isConnected && videoPresentation.isPresenting()
                        && shouldPresentationPlay(videoPresentation)
                        && (TextUtils.isEmpty(YVideoSdk.getInstance().getCastPopoutManager().getPopOutVideoId())
                            || TextUtils.equals(YVideoSdk.getInstance().getCastPopoutManager().getPopOutVideoId(), videoPresentation.getCurrentMediaItem().getMediaItemIdentifier().getId())
                        )
                ) {
                    // The player is pushed first, then the main sink's fallback placeholder image
                    // is passed to the cast pop-out manager.
                    YVideoSdk.getInstance().getCastPopoutManager().push(videoPresentation.getPlayer());
                    YVideoSdk.getInstance().getCastPopoutManager().setFallbackPlaceHolderImage(
                            videoPresentation.getMainSink().getFallbackPlaceholderImage());

                    // Leaves the activity once playback has moved to cast, unless the
                    // activity is already finishing.
                    if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
            }
        });
        return videoPresentation;
    }

    /**
     * Runs after the base update, so this auto-play flag is applied on top of it. With auto-play
     * active but a pop-out open, the presentation is marked as not autoplaying.
     */
    @Override
    protected void updatePresentationActiveState(InlineVideoPresentation presentation, boolean isActive) {
        super.updatePresentationActiveState(presentation, isActive);
        boolean hasPopOut = popOutManager.hasPopout();
        presentation.setWillAutoplay(isAutoplayActive() && !hasPopOut);
    }
}
