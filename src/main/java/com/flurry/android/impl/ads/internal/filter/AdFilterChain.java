/*
 * Runs a list of ads through an ordered set of AdFilter checks and keeps only the ads that every
 * filter accepts. A new chain starts with BasicAdFilter and then CPIAdFilter. add, remove and
 * clear edit the shared filters list, and filter walks that list for each ad. getDefault builds
 * one shared chain on its first call.
 */
package com.flurry.android.impl.ads.internal.filter;

import com.flurry.android.internal.YahooNativeAdUnit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdFilterChain {
    public final LinkedList<AdFilter> filters = new LinkedList<>();
    public static AdFilterChain defaultInstance;

    public AdFilterChain() {
        addDefaults();
    }

    public static AdFilterChain getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new AdFilterChain();
        }
        return defaultInstance;
    }

    public void addDefaults() {
        add(new BasicAdFilter());
        add(new CPIAdFilter());
    }

    /**
     * Null is ignored, but a filter added twice runs twice for each ad.
     */
    public void add(AdFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public void remove(AdFilter filter) {
        filters.remove(filter);
    }

    public void clear() {
        this.filters.clear();
    }

    public List<YahooNativeAdUnit> filter(final List<YahooNativeAdUnit> adUnits) {
        final LinkedList<AdFilter> filters = this.filters;

        // With no filters, or a null or empty list, the caller's own list comes back as is;
        // otherwise a new list is returned in input order.
        if (filters.size() == 0 || adUnits == null || adUnits.size() == 0) {
            return adUnits;
        }

        final List<YahooNativeAdUnit> filteredAds = new ArrayList<>();

        // an ad is kept only if every filter accepts it
        for (final YahooNativeAdUnit ad : adUnits) {
            boolean allowed = true;
            for (final AdFilter filter : filters) {
                // The inner loop stops at the first rejection. For example, if three ads come in
                // and some filter rejects the second, the result holds the first and third.
                if (!filter.filter(ad)) {
                    allowed = false;
                    break;
                }
            }

            if (allowed) {
                filteredAds.add(ad);
            }
        }

        return filteredAds;
    }
}
