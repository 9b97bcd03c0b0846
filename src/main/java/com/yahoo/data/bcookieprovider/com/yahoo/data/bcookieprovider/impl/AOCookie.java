/*
 * Actor that recomputes the AO cookie opt-out state on its own queue and persists it. forceRefresh
 * folds the user and config opt-out flags into one, picks the matching AO value, writes it and the
 * flags to diskCache, then reports code 0. diskCache must be assigned before forceRefresh runs.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;

public class AOCookie extends Actor {

    public DiskCache diskCache;
    protected boolean mIsOptedOut;
    protected boolean mIsConfigOptedOut;
    protected boolean mLimitAdTracking;

    /**
     * AOCookie constructor
     *
     * @param name unique name of this actor
     * @param queue - actor thread
     */
    public AOCookie(String name, QueueBase queue) {
        super(name, queue);
    }

    /**
     * Force refresh AOCookie of the SDK
     *
     * @param refreshCallback callback
     */
    public void forceRefresh(final InternalCallback.AOCookieForceRefreshCallback refreshCallback,
        final boolean optedOut, final boolean configOptedOut) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                final String logTag = "BCookieProvider";
                Logger.d(logTag, "AOCookie force refresh is triggered");
                mIsConfigOptedOut = configOptedOut;
                // Either flag opts out. For example, optedOut false with configOptedOut true sets
                // both mLimitAdTracking and mIsOptedOut to true and selects "o=1&pm=1".
                mLimitAdTracking = optedOut || mIsConfigOptedOut;
                mIsOptedOut = mLimitAdTracking;
                String currentAOCookie;
                if (mIsOptedOut) {
                    currentAOCookie = "o=1&pm=1";
                } else {
                    currentAOCookie = "o=0&pm=1";
                }
                // The raw optedOut argument is cached beside the combined flag, so the two can
                // differ on disk.
                diskCache.cacheAOCookie(currentAOCookie, String.valueOf(optedOut), String.valueOf(mIsConfigOptedOut),
                    String.valueOf(mIsOptedOut));
                if (refreshCallback != null) {
                    refreshCallback.onCompleted(0, currentAOCookie, "", mIsOptedOut, mIsConfigOptedOut);
                }
            }
        });
    }
}
