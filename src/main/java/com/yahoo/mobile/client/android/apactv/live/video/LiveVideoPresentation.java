/*
 * Inline video presentation set up for live streams. Its constructor replaces the player controls
 * with a set that hides remaining time, full-screen, play/pause, seek bar and mute, shows pop-out,
 * cast and a live badge, and turns off seeking. Ads use an AbuAdSinkWithControls that is kept in
 * the inherited abuAdSinkWithControls field. A nested listener logs each change of loading state.
 */
package com.yahoo.mobile.client.android.apactv.live.video;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.video.presentation.AbuAdSinkWithControls;
import com.yahoo.mobile.client.android.abu.video.presentation.AbuInlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AdSinkWithControls;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;

public class LiveVideoPresentation extends AbuInlineVideoPresentation {

    public LiveVideoPresentation(@NonNull Context context, @NonNull FrameLayout presentationFrame, String videoId) {
        super(context, presentationFrame, videoId);
        // Runs after the superclass constructor has finished, so these options are the ones in
        // force when the new presentation is returned.
        setDefaultPlayerControlOptions();
    }

    /**
     * Protected so a subclass can override it with its own option set. The constructor calls it.
     */
    protected void setDefaultPlayerControlOptions() {
        setPlayerControlOptions(YVideoPlayerControlOptions.builder()
                .withTimeRemainingVisible(false)
                .withFullScreenToggleVisible(false)
                .withPlayPauseButtonVisible(false)
                .withSeekBarVisible(false)
                .withMuteIconVisible(false)
                .withPopOutVisible(true)
                .withCastVisible(true)
                .withSeekingEnabled(false)
                .withLiveBadge(true)
                .build());
    }

    @NonNull
    @Override
    protected AdSinkWithControls createAdSinkWithControl(FrameLayout playerContainer) {
        // The sink is stored in the inherited field as well as returned.
        abuAdSinkWithControls = new AbuAdSinkWithControls(this, playerContainer);
        return abuAdSinkWithControls;
    }

  /**
   * Sink listener whose only override logs each loading state and its source at error level.
   */
  public static class LiveVideoStateListener extends VideoSink.Listener.Base {

    private LiveVideoPresentation mLiveVideoPresentation;

    LiveVideoStateListener(LiveVideoPresentation liveVideoPresentation) {
      mLiveVideoPresentation = liveVideoPresentation;
    }

    @Override
    public void onLoadingStateChanged(VideoSink videoSink, int loadingState, int source) {
      Log.e("aaa", "state " + loadingState + " " + source);
    }
  }
}
