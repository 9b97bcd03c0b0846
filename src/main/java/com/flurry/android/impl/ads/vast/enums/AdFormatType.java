package com.flurry.android.impl.ads.vast.enums;

/** The two forms of a VAST ad: an inline ad, or a wrapper that points at another VAST document. */
public enum AdFormatType {
    InLine,
    Wrapper
}
