package com.yahoo.mobile.client.android.oldpilot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yahoo.mobile.client.android.oldpilot";
  public static final String BUILD_TYPE = "release";
  public static final String[] CUSTOM_SCHEME_SUPPORT_ARRAY = {"ysuperhk", "ysuper"};
  public static final java.util.Map<String, String> SEARCH_SDK_CUSTOM_TAB_BAR_MAP = new java.util.HashMap<String, String>() {{ put("indicator_color", "#6001D2"); put("text_color", "#828C93"); put("selected_text_color", "#6001D2"); put("background_color", "#FFFFFF"); }};
  public static final java.util.Map<String, String> SEARCH_SDK_CUSTOM_TAB_BAR_MAP_DARK = new java.util.HashMap<String, String>() {{ put("indicator_color", "#FFFFFF"); put("text_color", "#B0B9C1"); put("selected_text_color", "#FFFFFF"); put("background_color", "#1D2228"); }};
}
