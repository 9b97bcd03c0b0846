package com.flurry.android.impl.ads.protocol.v14;

import java.util.List;

/**
 * Plain data holder for one ad unit of an ad response; expiration is a UTC time in
 * milliseconds, 0 for none.
 */
public class AdUnit {
    public int id;
    public String adSpace;
    public long expiration;
    public List<AdFrame> adFrames;
    public NativeAdInfo nativeAdInfo;
    public List<NativeAsset> nativeAdAssets;
    public List<FrequencyCapResponseInfo> frequencyCapResponseInfoList;
    public List<ViewabilityRule> viewabilityRules;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "\n { \n id " + this.id + ",\nadSpace " + this.adSpace + ",\nexpiration " + this.expiration
                + ",\nadFrames " + this.adFrames + "\n } \n";
    }
}
