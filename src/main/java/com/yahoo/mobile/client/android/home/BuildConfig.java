package com.yahoo.mobile.client.android.home;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.yahoo.mobile.client.android.home";
  public static final String BUILD_TYPE = "release";
  public static final String URL_HOST_EVERYDAY = "https://content-feed.example";
  public static final String URL_HOST_EVERYDAY_GRAVITON = "https://gateway-feed.example";
  public static final String URL_HOST_EVERYDAY_ORDER_SETTING = "https://settings-api.example";
}
