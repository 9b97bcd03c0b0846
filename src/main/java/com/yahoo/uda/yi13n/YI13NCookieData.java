/*
 * Holds a snapshot of cookie and device identifier data. The no-argument constructor gives a blank
 * state. The other constructor copies every field from a CookieData and builds its own
 * CookieStore, holding the provider's cookies plus the web view cookie.
 */
package com.yahoo.uda.yi13n;

import com.yahoo.data.bcookieprovider.CookieData;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

public class YI13NCookieData {
    public static final String EMPTY_STRING = "";
    /**
     * This is one static store, so every instance made with the no-argument constructor references
     * the same object.
     */
    public static final CookieStore EMPTY_COOKIE_STORE = new CookieManager().getCookieStore();

    public final HttpCookie wvCookie;
    public final HttpCookie bCookie;
    @Deprecated
    public final HttpCookie aoCookie;

    public final Boolean isOptedOut;
    @Deprecated
    public final String adInterestManagerValue;
    public final Boolean limitAdTracking;
    public final String advertiserId;
    public final String hashedAdvertiserId;
    public final String amazonAdvertiserId;
    public final String androidId;
    public final String hashedAndroidId;
    public final int bCookieSource;
    public final Boolean isConfigOptedOut;
    public final String hashedMacAddress;
    public final String deviceId;
    public final String deviceIdSource;

    public final String guid;
    public final String elsid;
    public final String eSID;
    public final String gucCookie;
    public final String oocCookie;
    public final CookieStore cookieStore;

    /**
     * Blank state: the HttpCookie, Boolean and most String fields are null, while
     * hashedMacAddress, guid, elsid, eSID, gucCookie and oocCookie are empty strings. Readers must
     * therefore handle both null and "". bCookieSource is -1.
     */
    public YI13NCookieData() {
        wvCookie = null;
        bCookie  = null;
        aoCookie = null;
        isOptedOut = null;
        adInterestManagerValue = null;
        limitAdTracking = null;
        advertiserId = null;
        hashedAdvertiserId = null;
        amazonAdvertiserId = null;
        androidId = null;
        hashedAndroidId = null;
        deviceId = null;
        deviceIdSource  = null;
        bCookieSource = -1;
        isConfigOptedOut = null;
        hashedMacAddress = EMPTY_STRING;

        guid = EMPTY_STRING;
        elsid = EMPTY_STRING;
        eSID = EMPTY_STRING;
        gucCookie = EMPTY_STRING;
        oocCookie = EMPTY_STRING;
        cookieStore = EMPTY_COOKIE_STORE;
    }

    public YI13NCookieData(
            final CookieData cookieData,
            final HttpCookie wvBCookie) {
        bCookie = cookieData.bCookie;
        aoCookie = cookieData.aoCookie;

        isOptedOut = cookieData.isOptedOut;
        adInterestManagerValue = cookieData.adInterestManagerValue;
        limitAdTracking = cookieData.limitAdTracking;
        advertiserId = cookieData.advertiserId;
        hashedAdvertiserId = cookieData.hashedAdvertiserId;
        androidId = cookieData.androidId;
        hashedAndroidId = cookieData.hashedAndroidId;
        bCookieSource = cookieData.bCookieSource;
        isConfigOptedOut = cookieData.isConfigOptedOut;
        hashedMacAddress = cookieData.hashedMacAddress;
        amazonAdvertiserId = cookieData.amazonAdvertiserId;
        deviceId = cookieData.deviceId;
        deviceIdSource = cookieData.deviceIdSource;

        guid = cookieData.guid;
        elsid = cookieData.elsid;
        eSID = cookieData.eSID;
        gucCookie = cookieData.gucCookie;
        oocCookie = cookieData.oocCookie;
        // A fresh store is built so that adding the web view cookie below does not modify
        // cookieData's own store.
        cookieStore = (new CookieManager()).getCookieStore();
        for (HttpCookie cookie : cookieData.cookieStore.getCookies()) {
            // A null URI adds the cookie without tying it to any URI.
            cookieStore.add(null, cookie);
        }

        wvCookie = wvBCookie;
        // This is added after the copied cookies. A copied cookie equal to it by name, domain and
        // path is replaced. CookieStore.add throws NullPointerException if wvBCookie is null.
        cookieStore.add(null, wvCookie);
    }
}
