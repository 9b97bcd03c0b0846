package com.flurry.android.impl.ads.cache;

/**
 * How an ad frame's assets are to be got: only from the cache, from the cache or streamed, or
 * only streamed. The integer is the value the ad response carries.
 */
public enum CachingType {
    CACHE_ONLY(0),
    CACHE_OR_STREAM(1),
    STREAM_ONLY(2);

    public final int value;

    CachingType(int value) {
        this.value = value;
    }

    public static CachingType fromInteger(int value) {
        for (CachingType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
