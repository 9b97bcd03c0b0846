package com.flurry.android.ymadlite.widget.video.manager;

/** The app's listener of a video ad's playback events, kept by the video manager. */
public interface OnVideoPlaybackListener {
}
