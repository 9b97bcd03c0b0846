package com.flurry.android.impl.ads.vast.enums;

/** The kinds of VAST creatives. */
public enum CreativeFormatType {
    Linear,
    NonLinear,
    Companion
}
