package com.flurry.android.impl.ads.cache.asset;

/**
 * How far the assets of an ad have been cached.
 */
public enum AssetCacheStatus {
    NOT_EXIST,
    IN_PROGRESS,
    COMPLETE,
    ERROR
}
