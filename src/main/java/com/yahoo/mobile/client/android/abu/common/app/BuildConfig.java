package com.yahoo.mobile.client.android.abu.common.app;

/**
 * Build constants read by the common module's app package: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
