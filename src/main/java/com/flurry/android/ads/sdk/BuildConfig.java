package com.flurry.android.ads.sdk;

public final class BuildConfig {
    public static final int AGENT_VERSION = 351;
    public static final String BUILD_TYPE = "internal";
    public static final boolean DEBUG = false;
    public static final boolean INTERNAL_LOGGING = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.flurry.android.ads.sdk";
    public static final String SDK_VERSION_BETA = "";
    public static final int SDK_VERSION_MAJOR = 14;
    public static final int SDK_VERSION_MINOR = 6;
    public static final int SDK_VERSION_PATCH = 3;
    public static final String SDK_VERSION_STRING = "!SDK-VERSION-STRING!:com.flurry.android:ads:14.6.3";
    public static final long VERSION_CODE = 14060300;
    public static final String VERSION_NAME = "14.6.3";
}
