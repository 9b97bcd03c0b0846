package com.yahoo.mobile.client.android.abu.membership;

public final class BuildConfig {
    public static final String ATOS_ALERT_POPUP_URL_PATTERN = "https://{region}.help.example/kb/account#topic=TOP_YMBRPGM";
    public static final String ATOS_API_HOST = "https://loyalty.media.example";
    public static final String ATOS_PAGE_HOST_PATTERN = "{region}.portal.example";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String EC_GRAPHQL_HOST = "https://graphql.ec.example";
    public static final String LIBRARY_PACKAGE_NAME = "com.yahoo.mobile.client.android.abu.membership";
    public static final String MEMBERSHIP_API_HOST = "https://loyalty.media.example";
    public static final String TASKS_API_HOST = "https://trendr-apac.media.example";
    public static final String WEB_PAGE_HOST_PATTERN = "https://{region}.portal.example";
    public static final String YQL_COMMUNITY_API_HOST = "https://trendr-apac.media.example";
}
