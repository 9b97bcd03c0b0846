/*
 * AdRequester fills name, value, type, width and height from each asset of a response; params and
 * embeddedLandingUrls are not set there and stay null.
 */
package com.flurry.android.impl.ads.protocol.v14;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder for one named asset of a native ad.
 */
public class NativeAsset {
    public String name;
    public NativeAssetType type;
    public String value;
    public int width;
    public int height;
    public Map<String, String> params;
    public List<JSONObject> embeddedLandingUrls;

    /**
     * Prints each field on its own line but leaves out embeddedLandingUrls.
     */
    @Override
    public String toString() {
        return "\n { \n name " + this.name + ",\ntype " + this.type + ",\nvalue " + this.value
                + ",\nwidth " + this.width + ",\nheight " + this.height + ",\nparams " + this.params + "\n } \n";
    }
}
