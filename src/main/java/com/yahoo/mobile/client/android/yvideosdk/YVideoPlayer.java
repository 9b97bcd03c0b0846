package com.yahoo.mobile.client.android.yvideosdk;

/**
 * The legacy SDK's player as its presentations show it; what its callers read is the window state
 * that a presentation shows its video in.
 */
public interface YVideoPlayer {

    /**
     * How a presentation shows its video: in its place in the screen, or over the whole screen.
     */
    enum WindowState {
        WINDOWED,
        FULLSCREEN
    }
}
