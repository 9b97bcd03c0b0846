/*
 * Wraps a protocol NativeAsset and exposes its fields. It maps the asset's type onto the public
 * asset type enum and turns the embedded landing url JSON objects into
 * SponsoredAd.EmbeddedLandingUrl values. The constructor rejects null, so every getter can read
 * the wrapped asset without a check.
 */
package com.flurry.android.internal;

import com.flurry.android.ads.FlurryAdNativeAssetType;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class YahooNativeAdAsset {

    public final NativeAsset nativeAsset;

    public YahooNativeAdAsset(NativeAsset nativeAsset) {
        if (nativeAsset == null) {
            throw new IllegalArgumentException("NativeAsset cannot be null.");
        }
        this.nativeAsset = nativeAsset;
    }

    public String getName() {
        return nativeAsset.name;
    }

    /**
     * @return The type of this ad asset.
     */
    public FlurryAdNativeAssetType getType() {
        // Only STRING and IMAGE have public counterparts, so every other type returns null here,
        // VIDEO included.
        switch(nativeAsset.type) {
            case STRING:
                return FlurryAdNativeAssetType.TEXT;
            case IMAGE:
                return FlurryAdNativeAssetType.IMAGE;
            default:
                return null;
        }
    }

    public Map<String, String> getParams() {
        return nativeAsset.params;
    }

    /**
     * @return The width of this ad asset.
     */
    public int getWidth() {
        return nativeAsset.width;
    }

    /**
     * @return The height of this ad asset.
     */
    public int getHeight() {
        return nativeAsset.height;
    }

    /**
     * @return The value of this ad asset for string, image and video assets, or null for other types.
     */
    public String getValue() {
        switch(nativeAsset.type) {
            case STRING:
            case IMAGE:
                return nativeAsset.value;
            // VIDEO still returns its value, even though getType reports null for a video asset.
            case VIDEO:
                return nativeAsset.value;
            default:
                return null;
        }
    }

    public List<SponsoredAd.EmbeddedLandingUrl> getEmbeddedLandingUrls() {
        // Each call builds a fresh list sized to the number of JSON objects.
        int c = nativeAsset.embeddedLandingUrls.size();
        List<SponsoredAd.EmbeddedLandingUrl> landingUrls = new ArrayList<SponsoredAd.EmbeddedLandingUrl>(c);
        for (int i = 0; i < c; i++) {
            JSONObject jsonObject = nativeAsset.embeddedLandingUrls.get(i);
            // optInt and optString stand in defaults for missing keys: 0 for index and an empty
            // string for each text field, so an object with only a label still yields an entry.
            int index = jsonObject.optInt("index");
            String elmUrl = jsonObject.optString("type");
            String elmLabel = jsonObject.optString("label");
            String elmLanding = jsonObject.optString("landingPage");
            String elmCppId = jsonObject.optString("url");
            // The keys index, type, label, landingPage and url fill the five constructor arguments
            // in that order.
            SponsoredAd.EmbeddedLandingUrl landingUrl = new SponsoredAd.EmbeddedLandingUrl(index, elmUrl, elmLabel, elmLanding, elmCppId);
            landingUrls.add(landingUrl);
        }
        return landingUrls;
    }
}
