// Stand-in for the content-recommendation ad SDK's entry point (com.cyratra.android.Taboola): keeps the
// publisher, log level and global page properties locally; pages it hands out fetch nothing.
package com.cyratra.android;

import java.util.HashMap;
import java.util.Map;

public class Taboola {

    private static TBLPublisherInfo sPublisherInfo;
    private static int sLogLevel;
    private static final Map<String, String> sGlobalExtraProperties = new HashMap<>();

    public static void init(TBLPublisherInfo publisherInfo) {
        sPublisherInfo = publisherInfo;
    }

    public static TBLPublisherInfo getPublisherInfo() {
        return sPublisherInfo;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setGlobalExtraProperties(Map<String, String> properties) {
        if (properties != null) {
            sGlobalExtraProperties.putAll(properties);
        }
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage().setPageUrl(pageUrl).setPageType(pageType).setPageExtraProperties(sGlobalExtraProperties);
    }
}
