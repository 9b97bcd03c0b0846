package com.flurry.android.internal;

/**
 * Playback state of a native ad's video, as the ad unit hands it out.
 */
public interface IVideoState {
}
