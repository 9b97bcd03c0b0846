package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Retry timing of a video load that failed.
 */
final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * Exponential backoff: the n-th retry waits minimumRetryIntervalMs * backoffMultiplier^(n-1)
     * counted from the start of the last load, so time already spent in that load is taken off.
     * Never negative.
     */
    static long calculateAutoRetryDelay(long lastVideoLoadStartTime, int loadVideoRetryCounter, long now,
            int minimumRetryIntervalMs, int backoffMultiplier) {
        long interval = minimumRetryIntervalMs;
        for (int i = 1; i < loadVideoRetryCounter; i++) {
            interval *= Math.max(1, backoffMultiplier);
        }
        long elapsed = lastVideoLoadStartTime > 0 ? now - lastVideoLoadStartTime : 0;
        return Math.max(0, interval - Math.max(0, elapsed));
    }
}
