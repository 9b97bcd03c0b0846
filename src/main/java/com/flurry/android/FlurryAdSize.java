package com.flurry.android;

/** Where an ad space shows its ad: a banner at the top or bottom, or full screen. */
public enum FlurryAdSize {
    BANNER_TOP,
    BANNER_BOTTOM,
    FULLSCREEN
}
