package com.flurry.android.ymadlite.widget.video.manager;

import com.flurry.android.impl.ads.viewability.TrackRule;

/** Tracks a video ad's full-screen view: play while it is shown, pause when it is left. */
public final class FullScreenTrackingTask extends VideoTrackingTask {

    public FullScreenTrackingTask(AbstractVideoManager manager) {
        super(manager);
    }

    @Override
    public TrackRule playRule() {
        return manager.fullScreenPlayRule;
    }

    @Override
    public TrackRule pauseRule() {
        return manager.fullScreenPauseRule;
    }

    @Override
    public void setTracked(boolean tracked) {
        manager.fullScreenTracked = tracked;
    }
}
