package com.yahoo.mobile.client.android.mcs.core;

/**
 * Build constants read by the MCS library: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
