package com.yahoo.mobile.client.android.tripledots;

/**
 * Build constants read by the chat library: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
