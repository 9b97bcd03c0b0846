package com.yahoo.mobile.client.android.yvideosdk.ui;

/**
 * The player states an app may cover with an overlay of its own: before play starts, while
 * paused, after the video completed, and on an error.
 */
public enum YCustomOverlayType {
    PRE_PLAY,
    PAUSED,
    COMPLETED,
    ERROR
}
