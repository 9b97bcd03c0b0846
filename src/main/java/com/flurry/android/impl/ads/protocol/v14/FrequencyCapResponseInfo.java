package com.flurry.android.impl.ads.protocol.v14;

/**
 * A frequency cap that the ad response sets for an ad: its id, what it counts, and for stream
 * caps how long a shown ad stays capped.
 */
public class FrequencyCapResponseInfo {
    public String id;
    public FrequencyCapType capType;
    public long streamCapDurationMillis;
}
