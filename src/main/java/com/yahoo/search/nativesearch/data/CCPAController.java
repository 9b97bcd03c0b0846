package com.yahoo.search.nativesearch.data;

/**
 * this class provides the set/get functions of CCPA consent string.
 */
public class CCPAController {

    /**
     * Process-wide static value. It is null until it is set and is not persisted.
     */
    private static String ccpaConsent;

    /**
     * get CCPA consent string from singleton.
     *
     * @return the CCPA consent string.
     */
    public static String getCCPAConsent() {
        return ccpaConsent;
    }

    /**
     * set CCPA consent string to singleton.
     */
    public static void setCCPAConsent(String ccpaConsent) {
        CCPAController.ccpaConsent = ccpaConsent;
    }
}
