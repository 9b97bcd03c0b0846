/*
 * Timer for the bandwidth estimator: if a transfer runs longer than the given number of
 * milliseconds, it takes a sample in the middle of the transfer.
 */
package com.yahoo.video.abr;

import android.os.Handler;

public class BandwidthEstimationTimer extends AbstractTimer {
    public final BandwidthEstimator estimator;
    public final int timeout;

    public BandwidthEstimationTimer(final Handler handler, final BandwidthEstimator estimator,
        final int timeout) {

        super(handler);
        this.estimator = estimator;
        this.timeout = timeout;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public void onTimedOut() {
        // Fires once per start, and addSample does not restart the timer, so at most one
        // mid-transfer sample follows each transfer start.
        estimator.addSample("onTimer");
    }

    @Override
    public void start() {
        super.start();
    }
}
