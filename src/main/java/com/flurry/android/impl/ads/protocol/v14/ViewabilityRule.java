package com.flurry.android.impl.ads.protocol.v14;

/**
 * One viewability condition of an ad: at least percentVisible percent of the view on screen for
 * duration ms, continuously or in total, with audio when audible is set.
 */
public class ViewabilityRule {
    public int id;
    public long duration;
    public int percentVisible;
    public boolean continuous;
    public boolean audible;
    public int type;

    public ViewabilityRule() {
    }

    public ViewabilityRule(int id, long duration, int percentVisible, boolean continuous, boolean audible, int type) {
        this.id = id;
        this.duration = duration;
        this.percentVisible = percentVisible;
        this.continuous = continuous;
        this.audible = audible;
        this.type = type;
    }
}
