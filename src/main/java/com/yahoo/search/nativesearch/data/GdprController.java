package com.yahoo.search.nativesearch.data;

/**
 * this class provides the set/get functions for GDPR related settings.
 */
public class GdprController {

    /**
     * Process-wide statics that are not persisted. The consent string is null and gdprEnabled is
     * false until they are set.
     */
    private static String consentString;
    private static boolean gdprEnabled;

    /**
     * get gdpr consent string from singleton.
     *
     * @return the GDPR consent string.
     */
    public static String getConsentString() {
        return consentString;
    }

    /**
     * check if GDPR is enabled in this SDK.
     *
     * @return true, gdpr is enabled; false, not enabled.
     */
    public static boolean getGdprEnable() {
        return gdprEnabled;
    }

    /**
     * set GDPR consent string to singleton.
     */
    public static void setConsentString(String consentString) {
        GdprController.consentString = consentString;
    }

    /**
     * set if gdpr is enabled.
     */
    public static void setGdprEnable(boolean gdprEnabled) {
        GdprController.gdprEnabled = gdprEnabled;
    }
}
