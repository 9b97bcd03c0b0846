package com.google.android.gms.ads.initialization;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): a plain replacement that requests nothing and reports "no fill".
 */

import java.util.Map;

public interface InitializationStatus {
    /** The status of each ad adapter by class name; the stand-in has none. */
    Map<String, Object> getAdapterStatusMap();
}
