package com.flurry.android.ymadlite.widget.video.manager;

/** The app's listener of a video ad's complete events, kept by the video manager. */
public interface OnVideoCompleteListener {
}
