/*
 * Holds the parsed fields of one ad frame. toString prints only adGuid, binding and display, so
 * log output leaves out the layout, the caching settings and the callbacks.
 */
package com.flurry.android.impl.ads.protocol.v14;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder for one frame of an ad unit.
 */
public class AdFrame {
    public String adGuid;
    public int binding;
    public String display;
    public AdSpaceLayout adSpaceLayout;
    public int cachingEnum;
    public long assetExpirationTimestampUTCMillis;
    public List<String> cacheWhitelistedAssets;
    public List<String> cacheBlacklistedAssets;
    public Map<String, Callback> callbacks;

    @Override
    public String toString() {
        return "\n { \n adGuid " + this.adGuid + ",\nbinding " + this.binding + ",\ndisplay " + this.display
                + "\n } \n";
    }
}
