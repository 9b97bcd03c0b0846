package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig
{
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.quatador.mobile.ads.sponsoredmoments";

    public static final String BUILD_TYPE = "release";

    public static final String SM_SDK_VERSION = "12.22.0";

    public static final String TABOOLA_SDK_VERSION = "4.0.11";

    public static final String PRIVACY_SDK_VERSION = "4.7.0";

    public static final boolean INTERNAL_LOGGING = false;

    public static final String AXID_SDK_VERSION = "1.24.0";

    public static final String GAM_SDK_VERSION = "22.6.0";
}
