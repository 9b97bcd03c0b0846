package com.yahoo.video.abr;

import java.util.ArrayDeque;

/**
 * Keeps two sliding windows over the same chunk samples, a long one for average bandwidth and a
 * short one for instantaneous bandwidth, each estimate multiplied by scale.
 */
public class BandwidthSampleHolder {

    public final ArrayDeque<ChunkSample> averageSamples = new ArrayDeque<>();
    public final ArrayDeque<ChunkSample> instantaneousSamples = new ArrayDeque<>();
    public final int averageWindowSize;
    public final int instantaneousWindowSize;
    public final float scale;

    public float averageBandwidth;
    public float instantaneousBandwidth;

    public BandwidthSampleHolder(float scale, int averageWindowSize,
            int instantaneousWindowSize) {
        this.scale = scale;
        this.averageWindowSize = averageWindowSize;
        this.instantaneousWindowSize = instantaneousWindowSize;
    }

    public float getAverageBandwidth() {
        return averageBandwidth;
    }

    public float getInstantaneousBandwidth() {
        return instantaneousBandwidth;
    }

    /**
     * Linear weighting where the newest sample weighs most: with 3 samples the weights are 1/6,
     * 2/6 and 3/6, so rates 100, 200 and 300 give 233.3. An empty deque divides 1f by 0, giving
     * Infinity, and the sum stays 0.
     */
    public static float computeWeightedAverage(ArrayDeque<ChunkSample> samples) {
        int size = samples.size();
        int index = 0;
        float weightedSum = 0;
        // The triangular number is computed in int before the float divide. For 3 samples that is
        // (4*3)/2 = 6, so scaler = 1/6.
        float scaler = 1f / (((size + 1) * size) / 2);
        for (ChunkSample sample : samples) {
            weightedSum = (float) (scaler * (++index) * (double) sample.bitsPerSecond + weightedSum);
        }
        return weightedSum;
    }

    /**
     * Add a chunk download sample to this tracker and update current estimate if sample is valid.
     * Only chunk samples with a download time greater than 10ms and a length greater than 0 byte
     * are carried on and thus cause a re-calculation of estimate
     *
     * @param mediaType media type of the downloaded sample
     * @param chunkDownloadTimeMs download time of the chunk in ms
     * @param chunkLengthBytes size of the downloaded chunk in byte
     * @return true if current estimate is updated; false otherwise
     */
    public boolean addSample(String mediaType, long chunkDownloadTimeMs, long chunkLengthBytes) {
        ChunkSample sample = new ChunkSample(chunkDownloadTimeMs, chunkLengthBytes);
        // Samples of 10 ms or less, or of zero bytes, are dropped before they reach either window,
        // so the estimates stay as they were and false is returned.
        if (sample.chunkDownloadTimeMs > 10 && sample.chunkLengthBytes > 0) {
            addSingleSample(mediaType, sample);
            float averageWeightedSum = computeWeightedAverage(averageSamples);
            // A NaN weighted sum is reported as NO_ESTIMATE instead of being scaled.
            averageBandwidth = Float.isNaN(averageWeightedSum) ?
                    AbrRule.NO_ESTIMATE : scale * averageWeightedSum;

            float instantaneousWeightedSum = computeWeightedAverage(instantaneousSamples);
            instantaneousBandwidth = Float.isNaN(instantaneousWeightedSum) ?
                    AbrRule.NO_ESTIMATE : scale * instantaneousWeightedSum;

            return true;
        }

        return false;
    }

    /**
     * Add a single chunk download sample to this tracker.
     * Only chunk samples with a download time greater than 10ms and a length greater than 0 byte
     * are added to this tracker to be included in bandwidth estimation.
     *
     * @param mediaType media type of the downloaded sample
     * @param chunkSample the sample to be added to this tracker
     * @return true if the sample is valid and thus added to this tracker ; false otherwise
     */
    public boolean addSingleSample(String mediaType, final ChunkSample chunkSample) {
        // Collect data from finished chunks
        if (chunkSample != null && chunkSample.chunkDownloadTimeMs > 10
                && chunkSample.chunkLengthBytes > 0) {
            // Unreachable after the check above, because the download time is already greater than
            // 10 here.
            if (chunkSample.chunkDownloadTimeMs <= 0) {
                chunkSample.bitsPerSecond = AbrRule.NO_ESTIMATE;
            } else {
                // Long arithmetic, bytes*8000/ms in bits per second, clamped to 60 Mbit/s. For
                // example, 500000 bytes in 1000 ms gives 4000000.
                chunkSample.bitsPerSecond = Math.min(60000000f /*60 mbps max*/,
                        chunkSample.chunkLengthBytes * 8000 / chunkSample.chunkDownloadTimeMs);
            }

            average: {
                // The same sample object goes into both windows; each window drops its oldest
                // entries until it holds at most its configured size.
                averageSamples.add(chunkSample);
                while (averageSamples.size() > averageWindowSize) {
                    averageSamples.removeFirst();
                }
            }

            instantaneous: {
                instantaneousSamples.add(chunkSample);
                while (instantaneousSamples.size() > instantaneousWindowSize) {
                    instantaneousSamples.removeFirst();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * One finished chunk download. bitsPerSecond stays NO_ESTIMATE until addSingleSample fills it
     * in.
     */
    public static final class ChunkSample {
        public final long chunkDownloadTimeMs;
        public final long chunkLengthBytes;

        public float bitsPerSecond = AbrRule.NO_ESTIMATE;

        public ChunkSample(long chunkDownloadTimeMs, long chunkLengthBytes) {
            this.chunkDownloadTimeMs = chunkDownloadTimeMs;
            this.chunkLengthBytes = chunkLengthBytes;
        }

        @Override
        public final String toString() {
            return "[chunkDownloadTimeMs: " + chunkDownloadTimeMs + " chunkLengthBytes: "
                    + chunkLengthBytes + " ]";
        }
    }
}
