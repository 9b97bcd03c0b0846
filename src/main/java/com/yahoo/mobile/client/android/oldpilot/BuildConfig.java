package com.yahoo.mobile.client.android.oldpilot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yahoo.mobile.client.android.oldpilot";
  public static final String BUILD_TYPE = "release";
  public static final String[] CUSTOM_SCHEME_SUPPORT_ARRAY = {"ysuperhk", "ysuper"};
}
