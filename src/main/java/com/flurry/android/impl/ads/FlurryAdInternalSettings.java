/*
 * Keeps two override addresses in a singleton that is created lazily. All access locks the
 * instance, so a value set on one thread is seen by a get on another.
 */
package com.flurry.android.impl.ads;

/**
 * The ad SDK's process-wide settings: the ad server and ad log addresses that the host overrides.
 */
public final class FlurryAdInternalSettings {

    private static FlurryAdInternalSettings sInstance;

    private String overrideAdServerUrl;
    private String overrideAdLogUrl;

    public static synchronized FlurryAdInternalSettings getInstance() {
        if (sInstance == null) {
            sInstance = new FlurryAdInternalSettings();
        }
        return sInstance;
    }

    public synchronized void setOverrideAdServerUrl(String url) {
        overrideAdServerUrl = url;
    }

    public synchronized void setOverrideAdLogUrl(String url) {
        overrideAdLogUrl = url;
    }

    /**
     * Returns only the override. It is null until the setter is called, because this class has no
     * default address.
     */
    public synchronized String getAdServerUrl() {
        return overrideAdServerUrl;
    }

    public synchronized String getAdLogUrl() {
        return overrideAdLogUrl;
    }
}
