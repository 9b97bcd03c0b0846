/*
 * Immutable snapshot of the identifiers one lookup produced: the B and AO cookies, opt-out flags,
 * advertiser and device ids with their hashes, account identifiers and a cookie store. The full
 * constructors store their arguments and choose deviceId by priority: hashedAdvertiserId when
 * advertiserId is usable, otherwise a SHA-1 of amazonAdvertiserId, otherwise the deviceId passed
 * in. The constructor variants differ in how the account and cookie-store fields are filled, and
 * isReady then decides from those fields whether the snapshot is complete. The no-argument
 * constructor yields a snapshot that isReady rejects.
 */
package com.yahoo.data.bcookieprovider;

import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

/**
 * This is the CookieData class.
 * It contains the B cookie, Ao cookie, device identifiers, account identifiers, Amazon advertiser id etc.
 *
 */

public class CookieData {

    /**
     * One store shared by every instance built without a real store. isReady compares against it
     * by reference, so a snapshot holding this exact object is never ready, even if cookies were
     * added to it.
     */
    public static final CookieStore EMPTY_COOKIE_STORE = new CookieManager().getCookieStore();

    /**
     * Placeholder for absent string values; unlike null, it passes the null checks in isReady.
     */
    public static final String EMPTY_STRING = "";

    /**
     * B Cookie
     */
    public final HttpCookie bCookie;

    /**
     * If opted out
     */
    public final Boolean isOptedOut;

    /**
     * AdInterestManager value
     */
    @Deprecated
    public final String adInterestManagerValue;

    /**
     * Ao Cookie
     */
    @Deprecated
    public final HttpCookie aoCookie;

    /**
     * If limit ad tracking
     */
    public final Boolean limitAdTracking;

    /**
     * AdvertiserId
     */
    public final String advertiserId;
    /**
     * Hashed advertiser id
     */
    public final String hashedAdvertiserId;

    /**
     * Android Id
     */
    public final String androidId;
    /**
     * Hashed android id
     */
    public final String hashedAndroidId;

    /**
     * Device Id
     */
    public final String deviceId;

    /**
     * Device Id source
     */
    public final String deviceIdSource;

    /**
     * Hashed Mac Address
     */
    public final String hashedMacAddress;

    /**
     * Amazon advertiser id
     */
    public final String amazonAdvertiserId;

    /**
     * If config is opted out
     */
    public final Boolean isConfigOptedOut;

    /**
     * B Cookie source
     */
    public final int bCookieSource;

    /**
     * Account identifiers. The full constructor turns values Utils.isEmpty reports as empty into
     * EMPTY_STRING, and the other constructors set them to EMPTY_STRING outright.
     */
    public final String elsid;
    public final String guid;
    public final String eSID;

    /**
     * The full constructor stores these as given, so they may be null; isReady rejects a null
     * oocCookie but never looks at gucCookie.
     */
    public final String gucCookie;
    public final String oocCookie;

    /**
     * Where isReady looks for the A1 or A3 cookie; either a caller-supplied store, possibly null,
     * or EMPTY_COOKIE_STORE.
     */
    public final CookieStore cookieStore;

    /**
     * Variant without account identifiers or cookie store: those fields become EMPTY_STRING and
     * EMPTY_COOKIE_STORE, so isReady returns false for every object built here. amazonAdvertiserId
     * is kept as passed even when it was not used for deviceId.
     */
    public CookieData(HttpCookie bCookie,
                      HttpCookie aoCookie,
                      Boolean isOptedOut,
                      String adInterestManagerValue,
                      Boolean limitAdTracking,
                      String advertiserId,
                      String hashedAdvertiserId,
                      String amazonAdvertiserId,
                      String androidId,
                      String hashedAndroidId,
                      String deviceId,
                      String deviceIdSource,
                      int bCookieSource,
                      Boolean isConfigOptedOut,
                      String hashedMacAddress) {
        this.bCookie = bCookie;
        this.aoCookie = aoCookie;
        this.isOptedOut = isOptedOut;
        this.adInterestManagerValue = adInterestManagerValue;
        this.limitAdTracking = limitAdTracking;
        this.advertiserId = advertiserId;
        this.hashedAdvertiserId = hashedAdvertiserId;
        this.androidId = androidId;
        this.hashedAndroidId = hashedAndroidId;
        this.amazonAdvertiserId = amazonAdvertiserId;
        this.bCookieSource = bCookieSource;
        this.isConfigOptedOut = isConfigOptedOut;
        this.hashedMacAddress = hashedMacAddress;

        // A usable advertiserId means the caller's hashedAdvertiserId is taken as is, with no
        // hashing here. A non-empty advertiserId that Utils.isStringOfZeros accepts is skipped, so
        // with a usable amazonAdvertiserId "x" the result is deviceId = Utils.toSHA1("x").
        if (!Utils.isEmpty(advertiserId) && !Utils.isStringOfZeros(advertiserId)) {
            this.deviceId = hashedAdvertiserId;
        } else if (!Utils.isEmpty(amazonAdvertiserId) && !Utils.isStringOfZeros(amazonAdvertiserId)) {
            this.deviceId = Utils.toSHA1(amazonAdvertiserId);
        } else {
            // Neither advertising id is usable, so the caller's deviceId is kept, possibly null.
            this.deviceId = deviceId;
        }

        this.deviceIdSource = deviceIdSource;

        // for new cookie data
        this.guid = EMPTY_STRING;
        this.elsid = EMPTY_STRING;
        this.eSID = EMPTY_STRING;
        this.gucCookie = EMPTY_STRING;
        this.oocCookie = EMPTY_STRING;
        // Shared sentinel, not a new store; see EMPTY_COOKIE_STORE.
        this.cookieStore = EMPTY_COOKIE_STORE;
    }

    /**
     * Full variant. Unlike the first constructor, it blanks amazonAdvertiserId when neither
     * advertising id is usable and normalizes empty account identifiers to EMPTY_STRING. It keeps
     * gucCookie, oocCookie and cookieStore exactly as given.
     */
    public CookieData(HttpCookie bCookie,
                      HttpCookie aoCookie,
                      Boolean isOptedOut,
                      String adInterestManagerValue,
                      Boolean limitAdTracking,
                      String advertiserId,
                      String hashedAdvertiserId,
                      String amazonAdvertiserId,
                      String androidId,
                      String hashedAndroidId,
                      String deviceId,
                      String deviceIdSource,
                      int bCookieSource,
                      Boolean isConfigOptedOut,
                      String hashedMacAddress,
                      String guid,
                      String elsid,
                      String eSID,
                      String gucCookie,
                      String oocCookie,
                      CookieStore cookieStore) {
        this.bCookie = bCookie;
        this.aoCookie = aoCookie;
        this.isOptedOut = isOptedOut;
        this.adInterestManagerValue = adInterestManagerValue;
        this.limitAdTracking = limitAdTracking;
        this.advertiserId = advertiserId;
        this.hashedAdvertiserId = hashedAdvertiserId;
        this.androidId = androidId;
        this.hashedAndroidId = hashedAndroidId;
        this.bCookieSource = bCookieSource;
        this.isConfigOptedOut = isConfigOptedOut;
        this.hashedMacAddress = hashedMacAddress;

        if (!Utils.isEmpty(advertiserId) && !Utils.isStringOfZeros(advertiserId)) {
            this.deviceId = hashedAdvertiserId;
        } else if (!Utils.isEmpty(amazonAdvertiserId) && !Utils.isStringOfZeros(amazonAdvertiserId)) {
            this.deviceId = Utils.toSHA1(amazonAdvertiserId);
        } else {
            this.deviceId = deviceId;
            // Reassigning the parameter here, before it is stored below, makes the stored
            // amazonAdvertiserId empty in this branch, so a rejected value is not kept.
            amazonAdvertiserId = EMPTY_STRING;
        }

        this.deviceIdSource = deviceIdSource;
        this.amazonAdvertiserId = amazonAdvertiserId;
        // Only the emptiness test changes anything; a non-empty guid is stored unchanged.
        this.guid = Utils.isEmpty(guid) ? EMPTY_STRING : guid;
        this.elsid = Utils.isEmpty(elsid) ? EMPTY_STRING : elsid;
        this.eSID = Utils.isEmpty(eSID) ? EMPTY_STRING : eSID;
        this.gucCookie = gucCookie;
        this.oocCookie = oocCookie;
        this.cookieStore = cookieStore;
    }

    // For Empty CookiesData construction
    public CookieData() {
        // Empty snapshot: bCookie is null, so isReady returns false at its first check.
        this.bCookie = null;
        this.aoCookie = null;
        this.isOptedOut = null;
        this.adInterestManagerValue = null;
        this.limitAdTracking = null;
        this.advertiserId = null;
        this.hashedAdvertiserId = null;
        this.amazonAdvertiserId = null;
        this.androidId = null;
        this.hashedAndroidId = null;
        this.deviceId = null;
        this.deviceIdSource = null;
        // -1 marks an unset source, and isReady treats exactly this value as not ready.
        this.bCookieSource = -1;
        this.isConfigOptedOut = null;
        this.hashedMacAddress = EMPTY_STRING;
        // for new cookie data
        this.guid = EMPTY_STRING;
        this.elsid = EMPTY_STRING;
        this.eSID = EMPTY_STRING;
        this.gucCookie = EMPTY_STRING;
        this.oocCookie = EMPTY_STRING;
        this.cookieStore = EMPTY_COOKIE_STORE;
    }

    /**
     * Variant without deviceIdSource. It delegates to the full constructor with EMPTY_STRING as
     * the source, so the deviceId priority and normalization rules there apply unchanged.
     */
    @SuppressWarnings("PMD")
    public CookieData(HttpCookie bCookie,
                      HttpCookie aoCookie,
                      Boolean isOptedOut,
                      String adInterestManagerValue,
                      Boolean limitAdTracking,
                      String advertiserId,
                      String hashedAdvertiserId,
                      String amazonAdvertiserId,
                      String androidId,
                      String hashedAndroidId,
                      String deviceId,
                      int bCookieSource,
                      Boolean isConfigOptedOut,
                      String hashedMacAddress,
                      String guid,
                      String elsid,
                      String eSID,
                      String gucCookie,
                      String oocCookie,
                      CookieStore cookieStore) {
        this(bCookie, aoCookie,
                isOptedOut, adInterestManagerValue, limitAdTracking, advertiserId, hashedAdvertiserId, amazonAdvertiserId, androidId, hashedAndroidId,
                deviceId, EMPTY_STRING, bCookieSource,
                isConfigOptedOut, hashedMacAddress, guid, elsid, eSID, gucCookie, oocCookie, cookieStore);
    }

    /**
     * True only when every checked field is non-null, bCookieSource is not -1, and a real cookie
     * store holds a cookie named A1 or A3. Empty strings pass the null checks, and
     * hashedMacAddress and gucCookie are not examined. The checks return at the first failure.
     */
    public boolean isReady() {
        if (bCookie == null) {
            return false;
        }

        if (aoCookie == null) {
            return false;
        }

        if (isOptedOut == null) {
            return false;
        }

        if (adInterestManagerValue == null) {
            return false;
        }

        if (limitAdTracking == null) {
            return false;
        }

        if (advertiserId == null) {
            return false;
        }

        if (hashedAdvertiserId == null) {
            return false;
        }

        if (amazonAdvertiserId == null) {
            return false;
        }

        if (androidId == null) {
            return false;
        }

        if (hashedAndroidId == null) {
            return false;
        }

        if (deviceId == null) {
            return false;
        }

        if (deviceIdSource == null) {
            return false;
        }

        if (bCookieSource == -1) {
            return false;
        }

        if (isConfigOptedOut == null) {
            return false;
        }

        if (oocCookie == null) {
            return false;
        }

        if (guid == null) {
            return false;
        }

        if (elsid == null) {
            return false;
        }

        if (eSID == null) {
            return false;
        }

        // A null store or the shared sentinel skips the scan and falls through to false.
        if (cookieStore != null && cookieStore != EMPTY_COOKIE_STORE) {
            for (HttpCookie cookie : cookieStore.getCookies()) {
                // Names are compared case-sensitively, so "a1" does not count; the first match
                // ends the scan.
                if (cookie.getName().equals("A1") || cookie.getName().equals("A3")) {
                    return true;
                }
            }
        }

        // Reached when all fields are present but no A1 or A3 cookie was found.
        return false;
    }

}
