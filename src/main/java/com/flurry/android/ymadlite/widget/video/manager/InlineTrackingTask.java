package com.flurry.android.ymadlite.widget.video.manager;

import com.flurry.android.impl.ads.viewability.TrackRule;

/** Tracks a video ad's inline view: auto play when it comes into view, pause when it leaves. */
public final class InlineTrackingTask extends VideoTrackingTask {

    public InlineTrackingTask(AbstractVideoManager manager) {
        super(manager);
    }

    @Override
    public TrackRule playRule() {
        return manager.inlinePlayRule;
    }

    @Override
    public TrackRule pauseRule() {
        return manager.inlinePauseRule;
    }

    @Override
    public void setTracked(boolean tracked) {
        manager.inlineTracked = tracked;
    }
}
