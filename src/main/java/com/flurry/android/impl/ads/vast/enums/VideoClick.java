package com.flurry.android.impl.ads.vast.enums;

/** The kinds of VAST video click urls. */
public enum VideoClick {
    ClickThrough,
    ClickTracking,
    CustomClick
}
