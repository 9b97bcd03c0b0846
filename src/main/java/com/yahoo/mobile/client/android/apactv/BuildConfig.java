package com.yahoo.mobile.client.android.apactv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yahoo.mobile.client.android.apactv";
  public static final String BUILD_TYPE = "release";
  // Fields from build type: release
  public static final boolean ENABLE_DEBUG_INFO = false;
  public static final int RECOMMEND_CAMPAIGN_COUNT = 0;
  public static final String NCP_ABUMEDIA_HOST = "https://media-gateway.example";
  public static final String YQL_ABUMEDIA_HOST = "https://superapp-api.example";
  public static final String YQL_API_HOST = "https://tv-api.example";
  public static final String YQL_COMMUNITY_API_HOST = "https://community-api.example";
  public static final String YQL_ABU_NEWS_HOST = "https://news-api.example";
  public static final boolean SKIP_SSL_ERROR = false;
  public static final boolean MBOX_ENTRY_VISIBLE = true;
  public static final String MBOX_ENVIRONMENT = "production";
  public static final String MBOX_LOG_LEVEL = "ERROR";
  public static final String ONEPUSH_PRODUCER_ID = "YOUR_ONEPUSH_PRODUCER_ID";
  public static final String SPACE_ID = "YOUR_SPACE_ID";
}
