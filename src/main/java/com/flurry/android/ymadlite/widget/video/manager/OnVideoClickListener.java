package com.flurry.android.ymadlite.widget.video.manager;

/** The app's listener of a video ad's click events, kept by the video manager. */
public interface OnVideoClickListener {
}
