/*
 * Stream presentation whose pre-play and paused overlay asks an optional listener before starting
 * playback. Clicks on the presentation reach the same listener unless the error overlay is
 * showing. A separate enable flag and video frame are only stored and returned for callers. The
 * overlay holds its listener weakly, so the caller must keep the listener alive for it to be
 * asked.
 */
package com.yahoo.mobile.client.android.abu.video.presentation;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultPreVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.StreamVideoPresentation;

import java.lang.ref.WeakReference;

public class AbuStreamVideoPresentation extends StreamVideoPresentation {

    private static final String TAG = "AbuStreamVideoPresentation";
    private PreVideoOverlay preVideoOverlay;
    /**
     * Only set by enablePlaying and read by canPlay; nothing in this class uses it to block
     * playback.
     */
    private boolean shouldPlay;
    private FrameLayout videoFrame;

    public AbuStreamVideoPresentation(Context context, FrameLayout container, String presentationId) {
        super(context, container, presentationId);
        // Starts with no listener, so the overlay starts playback at once until
        // setPlayButtonClickListener is called.
        preVideoOverlay = new PreVideoOverlay(getOverlayPlaybackInterface(), null);
        // The same overlay instance serves both the pre-play and the paused states, so one
        // listener covers starting and resuming.
        getOverlayManager().setCustomOverlay(preVideoOverlay, YCustomOverlayType.PRE_PLAY);
        getOverlayManager().setCustomOverlay(preVideoOverlay, YCustomOverlayType.PAUSED);
    }

    public void enablePlaying(boolean enable) {
        shouldPlay = enable;
    }

    public boolean canPlay() {
        return shouldPlay;
    }

    public void setPlayButtonClickListener(final PlayButtonClickListener playButtonClickListener) {
        preVideoOverlay.setPlayButtonClickListener(playButtonClickListener);
        // Replaces any earlier presentation control listener. Here the listener's return value is
        // ignored; only the overlay path uses it.
        setPresentationControlListener(new PresentationControlListener.ContextBase(getContext()) {
            @Override
            public void onClick() {
                if (!getOverlayManager().isOverlayTypeVisible(YCustomOverlayType.ERROR)) {
                    playButtonClickListener.onClick();
                }
            }
        });
    }

    @Nullable
    public FrameLayout getVideoFrame() {
        return videoFrame;
    }

    public void setVideoFrame(FrameLayout videoFrame) {
        this.videoFrame = videoFrame;
    }

    public interface PlayButtonClickListener {

        /**
         * invoked before we initiate playback after play button click
         *
         * @return false to end playback, otherwise true to continue
         */
        boolean onClick();
    }

    private static class PreVideoOverlay extends DefaultPreVideoOverlay {

        /**
         * Weak, so if nothing else holds the listener it can be collected, and startPlayback then
         * proceeds as if no listener were set.
         */
        WeakReference<PlayButtonClickListener> playButtonClickListener;


        public PreVideoOverlay(@NonNull PlaybackInterface playbackInterface, @Nullable PlayButtonClickListener playButtonClickListener) {
            super(playbackInterface);
            this.playButtonClickListener = new WeakReference<>(playButtonClickListener);
        }

        void setPlayButtonClickListener(PlayButtonClickListener listener) {
            playButtonClickListener = new WeakReference<>(listener);
        }

        @Override
        protected void startPlayback() {
            // No listener means play. Otherwise playback starts only when onClick returns true;
            // for example, returning false leaves the overlay in place and nothing plays.
            if (playButtonClickListener.get() == null || playButtonClickListener.get().onClick()) {
                super.startPlayback();
            }
        }
    }
}
