package com.flurry.android.ymadlite.widget.video.manager;

import android.os.Handler;
import android.os.Looper;

import com.flurry.android.impl.ads.viewability.TrackListener;
import com.flurry.android.impl.ads.viewability.TrackRule;

/**
 * Watches a video ad's view on the ad module's background thread while its rules stay valid:
 * plays it when the play rule matches, pauses it when the pause rule matches, and looks again
 * after a short delay.
 */
public abstract class VideoTrackingTask implements Runnable {
    private static final long TRACK_INTERVAL_MILLIS = 250;

    public final AbstractVideoManager manager;

    public VideoTrackingTask(AbstractVideoManager manager) {
        this.manager = manager;
    }

    public abstract TrackRule playRule();

    public abstract TrackRule pauseRule();

    public abstract void setTracked(boolean tracked);

    @Override
    public void run() {
        TrackRule playRule = playRule();
        TrackRule pauseRule = pauseRule();
        if (!playRule.isRuleValid() || !pauseRule.isRuleValid()) {
            setTracked(false);
            return;
        }
        setTracked(true);
        TrackListener listener = null;
        if (playRule.isRuleMatched()) {
            listener = manager.playTrackListener;
        } else if (pauseRule.isRuleMatched()) {
            listener = manager.pauseTrackListener;
        }
        if (listener != null) {
            listener.doAfterTrack();
        }
        // Runs on the ad module's background thread, so the next look is posted to its looper.
        new Handler(Looper.myLooper()).postDelayed(this, TRACK_INTERVAL_MILLIS);
    }
}
