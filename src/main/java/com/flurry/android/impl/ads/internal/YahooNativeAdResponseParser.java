/*
 * Groups a native ad's response sections into a map from section name to ad units and stores the
 * map on the ad. Sections that share a name are merged into one list, in response order. With no
 * response or no sections, the ad still receives an empty map.
 */
package com.flurry.android.impl.ads.internal;

import com.flurry.android.impl.ads.adobject.YahooNativeAdImpl;
import com.flurry.android.internal.YahooNativeAdUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Turns a native ad's response into the ad's units by section. */
public final class YahooNativeAdResponseParser {

    private YahooNativeAdResponseParser() {
    }

    public static void parseYahooNativeAd(YahooNativeAdImpl nativeAd) {
        Map<String, List<YahooNativeAdUnit>> adUnitsMap = new HashMap<>();
        YahooNativeAdResponseImpl response = nativeAd.getAdResponse();
        if (response != null && response.getAdsList() != null) {
            for (NativeAdSection section : response.getAdsList()) {
                List<YahooNativeAdUnit> units = adUnitsMap.get(section.section);
                if (units == null) {
                    units = new ArrayList<>();
                    adUnitsMap.put(section.section, units);
                }
                // The raw adUnits list must be non-null and hold only YahooNativeAdUnit objects,
                // because each element is cast as it is added.
                for (Object unit : section.adUnits) {
                    units.add((YahooNativeAdUnit) unit);
                }
            }
        }
        nativeAd.setAdUnitsMap(adUnitsMap);
    }
}
