package com.flurry.android.impl.ads.protocol.v14;

/**
 * Kind of value a native asset carries.
 */
public enum NativeAssetType {
    STRING,
    IMAGE,
    VIDEO,
    VAST_VIDEO
}
