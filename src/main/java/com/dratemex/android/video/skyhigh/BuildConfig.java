package com.dratemex.android.video.skyhigh;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dratemex.android.video.skyhigh";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "9.6.0";
  public static final String OM_ID_VERSION = "1.2.18-Yahooinc1";
  public static final String OM_PARTNER_VERSION = "9.6.0";
  public static final String OM_PARTNER_NAME = "Yahooinc1";
}
