/*
 * Pairs an int identifier with an AdUnitData; both are final, set once in the constructor, and
 * exposed through getters.
 */
package com.flurry.android.impl.ads.controller;

public class AdUnitDataItem {
    public final int adUnitIdentifier;

    public final AdUnitData adUnitData;

    public AdUnitDataItem(int adUnitIdentifier, AdUnitData adUnitData) {
        this.adUnitIdentifier = adUnitIdentifier;
        this.adUnitData = adUnitData;
    }

    public AdUnitData getAdUnitData() {
        return adUnitData;
    }

    public int getAdUnitIdentifier() {
        return adUnitIdentifier;
    }
}
