// Stand-in for the Prebid Mobile SDK (header bidding): no Prebid server is reached, no bids are made.
package org.prebid.mobile;

import org.prebid.mobile.rendering.models.openrtb.bidRequests.Ext;

import java.util.ArrayList;
import java.util.List;

public class TargetingParams {

    private static List<ExternalUserId> externalUserIds = new ArrayList<>();
    private static String omidPartnerName;
    private static String omidPartnerVersion;
    private static String bundleName;
    private static Float userLatitude;
    private static Float userLongitude;
    private static int locationDecimalPrecision;
    private static Boolean subjectToCOPPA;
    private static Boolean subjectToGDPR;
    private static String gdprConsentString;
    private static String purposeConsents;
    private static Ext userExt;
    private static String globalOrtbConfig;
    private static boolean sendSharedId;

    private TargetingParams() {
    }

    public static List<ExternalUserId> getExternalUserIds() {
        return externalUserIds;
    }

    public static void setExternalUserIds(List<ExternalUserId> ids) {
        externalUserIds = ids;
    }

    public static void setOmidPartnerName(String name) {
        omidPartnerName = name;
    }

    public static void setOmidPartnerVersion(String version) {
        omidPartnerVersion = version;
    }

    public static void setBundleName(String name) {
        bundleName = name;
    }

    public static void setUserLatLng(Float latitude, Float longitude) {
        userLatitude = latitude;
        userLongitude = longitude;
    }

    public static void setLocationDecimalPrecision(int precision) {
        locationDecimalPrecision = precision;
    }

    public static void setSubjectToCOPPA(Boolean value) {
        subjectToCOPPA = value;
    }

    /** True unless GDPR applies and no consent string was given. */
    public static Boolean getDeviceAccessConsent() {
        // This reads only subjectToGDPR and the consent string, ignores purposeConsents, and never
        // gives null, whereas the Prebid SDK takes this from the first purpose consent. For
        // example, subjectToGDPR null gives true; TRUE with no consent string gives false.
        return !Boolean.TRUE.equals(subjectToGDPR) || gdprConsentString != null;
    }

    public static void setUserExt(Ext ext) {
        userExt = ext;
    }

    public static void setSubjectToGDPR(Boolean value) {
        subjectToGDPR = value;
    }

    public static void setGDPRConsentString(String consent) {
        gdprConsentString = consent;
    }

    public static void setPurposeConsents(String consents) {
        purposeConsents = consents;
    }

    public static void setGlobalOrtbConfig(String config) {
        globalOrtbConfig = config;
    }

    public static void setSendSharedId(boolean send) {
        sendSharedId = send;
    }

    public static boolean getSendSharedId() {
        return sendSharedId;
    }

    /** No shared id is made here. */
    public static ExternalUserId getSharedId() {
        return null;
    }
}
