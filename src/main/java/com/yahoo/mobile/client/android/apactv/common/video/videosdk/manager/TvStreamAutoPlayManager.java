/*
 * Drives autoplay for stream video presentations, keeps one mute state across all of them, and
 * reports when a presenting video finishes. Each presentation created here starts with its audio
 * fader and overlay matching the current mute flag. The overlay's mute button calls back into
 * setMute, which pushes the new level to every presentation and overlay. setupContainer registers
 * a sink listener that turns a completed play state into an OnVideoCompletedListener call. When
 * vertical-position checking is on, a presentation plays only if it is the highest one relative to
 * streamTopScreenY and at least 95% visible; otherwise the parent's visibility rule decides.
 */
package com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.yahoo.mobile.client.android.abu.video.PresentationUtilsKt;
import com.yahoo.mobile.client.android.abu.video.manager.AbuStreamAutoPlayManager;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation.TvStreamVideoPresentation;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;

import kotlin.Unit;

public class TvStreamAutoPlayManager extends AbuStreamAutoPlayManager<TvStreamVideoPresentation> {

    /**
     * Visibility threshold handed out through getMinPercentVisible, so the parent rule and the
     * vertical rule below use the same 95%.
     */
    private static final float MIN_PERCENT_VISIBLE = 0.95f;

    /**
     * Read when each presentation is created, for its initial fader level and overlay state.
     */
    private boolean isMute = true;
    private boolean checkVerticalPositionToPlay = false;
    /**
     * Scratch buffers reused on every shouldPresentationPlay call instead of being allocated per
     * check.
     */
    private int[] tempScreenLocation = new int[2];
    private Rect tempVisibleRect = new Rect();
    /**
     * Screen y passed to isVerticallyHighestIn; stays 0 until setStreamTopScreenY is called.
     */
    private int streamTopScreenY = 0;
    @Nullable
    private OnVideoCompletedListener onVideoCompletedListener;

    /**
     * Registered on each presentation's main content sink in setupContainer.
     */
    private VideoSink.Listener mainSinkListener = new VideoSink.Listener.Base() {

        @Override
        public void onPlayStateChanged(VideoSink sink, int playState, int playSubState) {
            VideoPresentation presentation = sink.getPresentation();

            // Sinks of other presentation types, or presentations not currently presenting, are
            // ignored, so only the active video can report completion.
            if (!(presentation instanceof TvStreamVideoPresentation)) {
                return;
            }

            if (!presentation.isPresenting()) {
                return;
            }

            TvStreamVideoPresentation tvStreamVideoPresentation = (TvStreamVideoPresentation) presentation;
            if (isVideoCompleted(tvStreamVideoPresentation, playState, playSubState)) {
                Video video = tvStreamVideoPresentation.getVideo();
                // Nothing is reported when no listener is set or when the presentation was never
                // given a Video through setVideo.
                if (onVideoCompletedListener != null && video != null) {
                    onVideoCompletedListener.onVideoCompleted(video);
                }
            }
        }
    };

    public TvStreamAutoPlayManager(final Context context, YVideoStateCache yVideoStateCache) {
        super(context, yVideoStateCache);
    }

    public boolean isCheckVerticalPositionToPlay() {
        return checkVerticalPositionToPlay;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setCheckVerticalPositionToPlay(boolean checkVerticalPositionToPlay) {
        this.checkVerticalPositionToPlay = checkVerticalPositionToPlay;
    }

    public void setMute(boolean mute) {
        // Returns early on an unchanged value, so every presentation is not updated again for
        // nothing.
        if (isMute == mute) {
            return;
        }

        isMute = mute;
        updateAllPresentationAudioLevel(mute);
    }

    public void setOnVideoCompletedListener(@Nullable OnVideoCompletedListener onVideoCompletedListener) {
        this.onVideoCompletedListener = onVideoCompletedListener;
    }

    public void setStreamTopScreenY(int streamTopScreenY) {
        this.streamTopScreenY = streamTopScreenY;
    }

    @Override
    protected TvStreamVideoPresentation createPresentationInternal(FrameLayout container, String contextId) {
        TvStreamVideoPresentation presentation = new TvStreamVideoPresentation(getContext(), container, contextId);

        VideoSink mainContentSink = presentation.getMainContentSink();
        if (mainContentSink != null) {
            // Muted maps to fader 0 and unmuted to 1, so a new presentation matches the shared
            // state from its first frame.
            mainContentSink.setAudioFaderLevel(isMute ? 0f : 1f);
        }
        // The overlay gets the current mute flag and a callback into setMute, so tapping mute in
        // one presentation updates all of them.
        presentation.provideExtendedOverlays(new TvStreamVideoOverlayProvider(isMute, presentation.getOverlayPlaybackInterface(), (mute) ->
                TvStreamAutoPlayManager.this.onMuteButtonClicked((boolean) mute)));

        return presentation;
    }

    @Override
    protected TvStreamVideoPresentation setupContainer(FrameLayout container) {
        TvStreamVideoPresentation presentation = super.setupContainer(container);

        VideoSink mainContentSink = presentation.getMainContentSink();
        // Hooks completion reporting onto the presentation the parent returns for this container.
        mainContentSink.registerListener(mainSinkListener);

        return presentation;
    }

    @Override
    protected boolean shouldPresentationPlay(TvStreamVideoPresentation presentation) {
        if (!checkVerticalPositionToPlay) {
            // auto play by the visibility rule defined in parent class
            return super.shouldPresentationPlay(presentation);
        }

        // Under the vertical rule a presentation must first be the highest; if it is not, it is
        // rejected without running the visibility test.
        if (!PresentationUtilsKt.isVerticallyHighestIn(presentation, getPresentations(),
                tempScreenLocation, streamTopScreenY)) {
            return false;
        }

        // in addition to being highest, this presentation also has to be 95% visible
        float minPercentVisible = getMinPercentVisible();
        // The same 0.95 threshold is passed for both limits.
        return PresentationUtilsKt.isViewVisibleEnough(presentation, tempVisibleRect,
                minPercentVisible, minPercentVisible);
    }

    @Override
    protected float getMinPercentVisible() {
        return MIN_PERCENT_VISIBLE;
    }

    private boolean isVideoCompleted(final VideoPresentation videoPresentation, final int playState,
                                     final int playSubState) {
        // Only playState 5 together with playSubState 3 counts as completion; any other pair
        // returns false before the player is touched.
        if (playState != 5 || playSubState != 3) {
            return false;
        }
        VDMSPlayer mediaPlayer = videoPresentation.getPlayer().getMediaPlayer();
        // A missing media player or active live scrubbing means the video is not treated as
        // completed.
        return mediaPlayer != null && !mediaPlayer.isLiveScrubbing();
    }

    /**
     * Returns Unit because the overlay's callback is a Kotlin function type that expects a return
     * value.
     */
    private Unit onMuteButtonClicked(boolean mute) {
        setMute(mute);
        return Unit.INSTANCE;
    }

    private void updateAllPresentationAudioLevel(boolean isMute) {
        float audioFaderLevel = isMute ? 0f : 1f;
        // Sets each presentation's fader and overlay mute icon together so sound and button agree;
        // a null sink or overlay is skipped.
        for (TvStreamVideoPresentation presentation : getPresentations().iteratorStrong()) {

            VideoSink mainContentSink = presentation.getMainContentSink();
            if (mainContentSink != null) {
                mainContentSink.setAudioFaderLevel(audioFaderLevel);
            }

            TvStreamVideoOverlayProvider overlayProvider = presentation.getExtendedOverlayProvider();
            if (overlayProvider != null) {
                overlayProvider.setMute(isMute);
            }
        }
    }

    /**
     * Receives the Video of the presentation whose playback completed.
     */
    public interface OnVideoCompletedListener {
        void onVideoCompleted(@NonNull Video video);
    }
}
