/*
 * Measures download throughput for the player, acting as both a BandwidthMeter and the
 * TransferListener it hands out. Transfer callbacks add up the bytes since the last sample. A
 * sample is taken when a transfer ends or when the timer fires during a long transfer. Each sample
 * passes elapsed time and byte count to BandwidthSampleHolder, whose average and instantaneous
 * values become the estimates. Methods that touch the shared counters are synchronized because
 * timer and transfer callbacks can arrive on different threads.
 */
package com.yahoo.video.abr;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

public class BandwidthEstimator implements BandwidthMeter, TransferListener {

    public final Handler handler;
    public final EventListener listener;
    public final BandwidthEstimationTimer timer;
    public final BandwidthSampleHolder sampleHolder;

    public long transferStartMs;
    public long transferDurationMs;
    public long totalBytes;
    public long bytesSinceSample;
    public float bitrateEstimate;
    public float instantaneousBandwidth;

    public BandwidthEstimator(final Handler eventHandler, final EventListener eventListener,
        final int timeoutMS, final float weightFactor, final int capLimitPreviousSlowBandwidth,
        final int capLimitPreviousSlowBandwidthCount) {

        // The no-argument Handler binds to the constructing thread's Looper, so the estimator must
        // be built on a thread that has one, and timer samples run on that thread.
        Handler timerHandler = new Handler();
        this.handler = eventHandler;
        this.listener = eventListener;
        this.sampleHolder =
            new BandwidthSampleHolder(weightFactor, capLimitPreviousSlowBandwidth,
                capLimitPreviousSlowBandwidthCount);
        // Both start at NO_ESTIMATE, so getBitrateEstimate returns -1 until the first sample.
        this.bitrateEstimate = instantaneousBandwidth = AbrRule.NO_ESTIMATE;
        this.timer = new BandwidthEstimationTimer(timerHandler, this, timeoutMS);
    }

    /**
     * Listeners registered here are not stored; sample events go only to the listener given to the
     * constructor.
     */
    @Override
    public void addEventListener(final Handler eventHandler,
        final BandwidthMeter.EventListener eventListener) {
        // Not implemented here
    }

    public synchronized void addSample(final String tag) {

        long _transferDuration = SystemClock.elapsedRealtime() - this.transferStartMs;
        this.transferDurationMs = _transferDuration;

        this.totalBytes += this.bytesSinceSample;

        // A zero-length interval or no new bytes gives no sample and leaves the window open, so
        // those bytes roll into the next sample. For example, a start at 10000 ms and a sample at
        // 10500 ms with 250000 bytes pass 500 ms and 250000 bytes to the holder.
        if (_transferDuration != 0 && bytesSinceSample != 0) {
            this.sampleHolder.addSample(tag, _transferDuration, bytesSinceSample);
            this.bitrateEstimate = sampleHolder.getAverageBandwidth();
            this.instantaneousBandwidth = sampleHolder.getInstantaneousBandwidth();

            // Copied into finals so the posted callback reports this sample even if the fields
            // change before it runs.
            final int elapsedMs = (int) transferDurationMs;
            final long bytes = totalBytes;
            final long bps = (long) bitrateEstimate;

            if (handler != null && listener != null) {
                handler.post(() -> listener.onBandwidthSample(elapsedMs, bytes, bps));
            }

            // Opens a new window at the sample time, so a mid-transfer timer sample and the
            // end-of-transfer sample cover separate intervals.
            this.transferStartMs = SystemClock.elapsedRealtime();
            this.transferDurationMs = 0;
            this.bytesSinceSample = 0;
        }
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return (long) bitrateEstimate;
    }

    public synchronized float getInstantaneousBandwidth() {
        return instantaneousBandwidth;
    }

    @Nullable
    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    @Override
    public void onTransferInitializing(final DataSource source, final DataSpec dataSpec,
        final boolean isNetwork) {
        // Do nothing
    }

    @Override
    public synchronized void onTransferStart(final DataSource source, final DataSpec dataSpec,
        final boolean isNetwork) {
        this.transferStartMs = SystemClock.elapsedRealtime();
        // Restarts the timeout for each transfer; only one is pending at a time.
        this.timer.start();
    }

    @Override
    public synchronized void onBytesTransferred(final DataSource source, final DataSpec dataSpec,
        final boolean isNetwork, final int bytes) {
        if (transferStartMs >= 0) {
            bytesSinceSample += bytes;
        }
    }

    @Override
    public synchronized void onTransferEnd(final DataSource source, final DataSpec dataSpec,
        final boolean isNetwork) {
        // Samples before cancelling, so the final bytes of the transfer are counted even if the
        // timer never fired.
        addSample("onTransferEnd");
        this.timer.cancel();
    }

    @Override
    public void removeEventListener(final BandwidthMeter.EventListener eventListener) {
        // Not implemented here
    }
}
