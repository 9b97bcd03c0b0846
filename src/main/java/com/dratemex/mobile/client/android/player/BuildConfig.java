package com.dratemex.mobile.client.android.player;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dratemex.mobile.client.android.player";
  public static final String BUILD_TYPE = "release";
  public static final String OM_PARTNER_NAME = "Yahooinc1";
  public static final String OM_ID_VERSION = "1.4.9-Yahooinc1";
  public static final String OM_PARTNER_VERSION = "11.10.0";
  public static final String VERSION_NAME = "11.10.0";
}
