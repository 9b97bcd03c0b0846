package com.flurry.android.impl.ads.viewability;

/**
 * A third-party impression of a static image: the beacon fires once the image has been visible at
 * least percentVisible percent for durationMillis.
 */
public class StaticImpressionRule {
    public final int percentVisible;
    public final long durationMillis;
    public final String beaconUrl;

    public StaticImpressionRule(int percentVisible, long durationMillis, String beaconUrl) {
        this.percentVisible = percentVisible;
        this.durationMillis = durationMillis;
        this.beaconUrl = beaconUrl;
    }
}
