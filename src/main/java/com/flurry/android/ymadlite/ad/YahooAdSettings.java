/*
 * Process-wide ad on/off switch held in one public static flag, true until disableAds() is called.
 */
package com.flurry.android.ymadlite.ad;

public class YahooAdSettings {
    public static boolean enabled = true;

    public static boolean adsEnabled() {
        return enabled;
    }

    public static void disableAds() {
        enabled = false;
    }

    public static void enableAds() {
        enabled = true;
    }
}
