package com.flurry.android.impl.ads.protocol.v14;

/** The screen orientation sent with an ad request. */
public enum ScreenOrientationType {
    UNKNOWN,
    PORTRAIT,
    LANDSCAPE
}
