package com.flurry.android.impl.ads.protocol.v14;

/** One frequency cap as the ad request reports it to the ad server. */
public class FrequencyCapRequestInfo {
    public FrequencyCapType capType;
    public String id;
    public long expirationTime;
    public long serveTime;
    public long lastViewedTime;
    public long streamCapDurationMillis;
    public int views;
    public int capRemaining;
    public int totalCap;
    public int capDurationType;
}
