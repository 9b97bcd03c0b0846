package com.flurry.android.impl.ads.video.ads;

import com.flurry.android.internal.IVideoState;

/**
 * Playback state of the video of one ad frame.
 */
public class VideoState implements IVideoState {
    private boolean videoCompletedHit;

    public boolean isVideoCompletedHit() {
        return videoCompletedHit;
    }

    public void setVideoCompletedHit(boolean videoCompletedHit) {
        this.videoCompletedHit = videoCompletedHit;
    }
}
