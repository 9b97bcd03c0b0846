package com.flurry.android.impl.ads.internal.filter;

import com.flurry.android.internal.YahooNativeAdUnit;

/**
 * Decides whether a fetched ad unit may be shown; false drops it.
 */
public interface AdFilter {
    boolean filter(YahooNativeAdUnit adUnit);
}
