package com.flurry.android.impl.ads.frequency;

/**
 * Per-ad record for stream frequency capping, keyed by ad id and timed in milliseconds.
 */
public class StreamAdInfo {
    public final String fAdId;
    /**
     * Fixed at creation; later events for the same ad do not change the cap duration.
     */
    public final long fStreamCapDurationMillis;

    public long fLastEventTime;
    /**
     * Stays 0 until a rendered event is recorded.
     */
    public long fRenderedTime;
    public String fAdState;
    public String fLastEvent;

    public StreamAdInfo(String adId, long streamCapDurationMillis) {
        fAdId = adId;
        fStreamCapDurationMillis = streamCapDurationMillis;
    }

    public String getAdId() {
        return fAdId;
    }

    /**
     * @return The adState of the ad
     */
    public String getAdState() {
        return fAdState;
    }

    public void setAdState(String adState) {
        fAdState = adState;
    }

    /**
     * @return The most previous AdEvent for the ad
     */
    public String getLastEvent() {
        return fLastEvent;
    }

    public void setLastEvent(String adEvent) {
        fLastEvent = adEvent;
    }

    /**
     * Returns the timestamp in milliseconds of the last event
     *
     * @return Last Event Time
     */
    public long getLastEventTime() {
        return fLastEventTime;
    }

    public void setLastEventTime(long eventTime) {
        fLastEventTime = eventTime;
    }

    /**
     * Returns the timestamp in milliseconds of the rendered event
     *
     * @return Last Rendered Time
     */
    public long getRenderedTime() {
        return fRenderedTime;
    }

    public void setRenderedTime(long renderedTime) {
        fRenderedTime = renderedTime;
    }

    public long getStreamCapDurationMillis() {
        return fStreamCapDurationMillis;
    }
}
