/*
 * Constructing the module wires the snoopy helper and ad server URL into FlurryInternal, sets the
 * static initialized flag and reports the setup time.
 */
package com.flurry.android.ymadlite.ad.impl;

import android.os.SystemClock;

import com.flurry.android.internal.FlurryInternal;
import com.flurry.android.ymadlite.ad.impl.snoopy.YahooSnoopyHelper;
import com.quatador.mobile.analytics.performance.PerformanceUtil;

public class YahooAdModuleInternal {

    private static final String AD_SERVER_URL = "https://adserver.example";
    public static boolean initialized = false;

    public YahooAdModuleInternal() {
        long start = SystemClock.elapsedRealtime();

        // Set up Snoopy
        FlurryInternal.getInstance().setSnoopyHelper(new YahooSnoopyHelper());
        FlurryInternal.getInstance().setAdServerUrl(AD_SERVER_URL);
        initialized = true;

        long end = SystemClock.elapsedRealtime();
        // The difference of two monotonic elapsedRealtime readings gives the setup duration in
        // milliseconds.
        PerformanceUtil.setExtraCustomParams("YMAdLiteSDKInit", end - start);
    }
}
