package com.flurry.android.ymadlite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from the variant
  public static final String LIBRARY_PACKAGE_NAME = "com.flurry.android.ymadlite";
  public static final long VERSION_CODE = 14060300L;
  public static final String VERSION_NAME = "14.6.3";
  // Fields from build type: internal
  public static final String BUILD_TYPE = "internal";
  public static final boolean DEBUG = false;
}
