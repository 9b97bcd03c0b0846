/*
 * Runs the placement's visibility check, then reposts itself on the same handler, so it repeats
 * until its callbacks are removed from that handler.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.os.Handler;

public final class ScrollPollRunnable implements Runnable {
    public final SMAdPlacement placement;
    public final long[] timestamps;
    public final boolean[] flags;
    public final Handler handler;

    public ScrollPollRunnable(SMAdPlacement placement, long[] timestamps, boolean[] flags, Handler handler) {
        this.placement = placement;
        this.timestamps = timestamps;
        this.flags = flags;
        this.handler = handler;
    }

    @Override
    public final void run() {
        SMAdPlacement.trackVisibility(placement, timestamps, flags);
        // The delay is in milliseconds, so with 100 the check runs about ten times per second.
        handler.postDelayed(this, 100L);
    }
}
