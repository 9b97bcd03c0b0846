package com.flurry.android.impl.ads.cache;

/**
 * Enum defining cache entry status.
 */
public enum CacheEntryStatus {
    /**
     * None cache entry status.
     */
    NONE,
    /**
     * Queued cache entry status.
     */
    QUEUED,
    /**
     * In progress cache entry status.
     */
    IN_PROGRESS,
    /**
     * Complete cache entry status.
     */
    COMPLETE,
    /**
     * Error cache entry status.
     */
    ERROR;

    /**
     * From value cache entry status.
     *
     * @param val the val
     * @return the cache entry status
     */
    public static CacheEntryStatus fromValue(int val) {
        // A negative value throws ArrayIndexOutOfBoundsException, and a value past the end returns
        // null. With five constants, 5 returns null.
        if (val < values().length) {
            return values()[val];
        }
        return null;
    }
}
