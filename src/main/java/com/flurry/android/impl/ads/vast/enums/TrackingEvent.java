/*
 * Linear keys its tracking urls by these values, and merge keeps the urls of both sides.
 */
package com.flurry.android.impl.ads.vast.enums;

/** The VAST linear tracking events. */
public enum TrackingEvent {
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    mute,
    unmute,
    pause,
    rewind,
    resume,
    fullscreen,
    exitFullscreen,
    close
}
