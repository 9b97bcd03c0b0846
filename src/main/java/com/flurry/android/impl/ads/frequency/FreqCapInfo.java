/*
 * Holds one frequency cap record. The fields set in the constructor describe the cap as the server
 * sent it. lastViewedTime, adViewCount and capRemaining are public and non-final, and they have no
 * setters, so callers update them by assigning the fields directly. FreqCapManager keys these
 * records by ad id and drops one once its expirationTime is at or before
 * System.currentTimeMillis().
 */
package com.flurry.android.impl.ads.frequency;

import com.flurry.android.impl.ads.protocol.v14.FrequencyCapType;

/** A frequency cap that the ad server set on an ad, with how often the ad was viewed under it. */
public class FreqCapInfo {
    public final FrequencyCapType capType;
    public final String id;
    /**
     * Compared with wall-clock milliseconds by FreqCapManager.discardExpiredFreqCapObjects. A
     * value of 0 or any past time makes the record expire on the next discard.
     */
    public final long expirationTime;
    public final long serveTime;
    /**
     * Not a constructor argument, so it stays 0 until it is assigned.
     */
    public long lastViewedTime;
    public final long streamCapDurationMillis;
    /**
     * Starts at 0 and changes only through direct assignment.
     */
    public int adViewCount;
    public int capRemaining;
    public final int totalCap;
    public final int capDurationType;

    public FreqCapInfo(FrequencyCapType capType, String id, long expirationTime, long serveTime,
                       long streamCapDurationMillis, int capRemaining, int totalCap, int capDurationType) {
        this.capType = capType;
        this.id = id;
        this.expirationTime = expirationTime;
        this.serveTime = serveTime;
        this.streamCapDurationMillis = streamCapDurationMillis;
        this.capRemaining = capRemaining;
        this.totalCap = totalCap;
        this.capDurationType = capDurationType;
    }

    public FrequencyCapType getCapType() {
        return capType;
    }

    public String getId() {
        return id;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public long getServeTime() {
        return serveTime;
    }

    public long getLastViewedTime() {
        return lastViewedTime;
    }

    public long getStreamCapDurationMillis() {
        return streamCapDurationMillis;
    }

    public int getAdViewCount() {
        return adViewCount;
    }

    public int getCapRemaining() {
        return capRemaining;
    }

    public int getTotalCap() {
        return totalCap;
    }

    public int getCapDurationType() {
        return capDurationType;
    }
}
