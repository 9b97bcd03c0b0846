/*
 * Actor that holds the consent-based OOC cookie value and the set of extra domains that get their
 * own OOC cookie. Each operation is queued with runAsync, so the methods shown here change
 * mConstructedCookie and mDomains only inside actor tasks, and results go to a
 * PrivacyCookieChangeCallback. The static helpers turn the consent record into a twelve-character
 * value and expand it into one default cookie plus one per other domain. mContext and mDiskCache
 * are left null by the constructor and must be assigned before any operation runs.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PrivacyCookie extends Actor
{
    public static final int DEFAULT_MODE = 0;
    public Context mContext;
    public DiskCache mDiskCache;

    /**
     * Starts null; addDomain and removeDomain dereference it, so it must be set, as a force
     * refresh does, before they run.
     */
    public HashSet<String> mDomains;
    public String mConstructedCookie;

    /**
     * Maps one consent entry to a character, compared case-insensitively: missing or empty gives
     * 'N', optedIn or true gives '1', and optedOut, false or any other value gives '0'.
     */
    public static char consentCharFor(final String key, final Map<String, String> cookieMap) {
        String value = cookieMap.get(key);
        if (Utils.isEmpty(value)) {
            return new Character('N');
        }
        else if (value.equalsIgnoreCase("optedIn")) {
            return new Character('1');
        }
        else if (value.equalsIgnoreCase("optedOut")) {
            return new Character('0');
        }
        else if (value.equalsIgnoreCase("true")) {
            return new Character('1');
        }
        else if (value.equalsIgnoreCase("false")) {
            return new Character('0');
        }
        return new Character('0');
    }

    // Construct the OOC cookie value from the consent record key/value pairs.
    public static String constructOOCCookie(final Map<String, String> cookieMap) {
        // A null or empty record yields the one-character value "0" instead of the
        // twelve-character form.
        if ((cookieMap == null) || (cookieMap.size() == 0)) {
            return "0";
        }

        // Example: a record with only isGDPRJurisdiction=true and nonEuConsent=optedOut gives
        // "110NNNNNNNNN".
        char [] value = {
                // Position zero: constant.
                '1', consentCharFor("isGDPRJurisdiction", cookieMap), consentCharFor("nonEuConsent", cookieMap),
                consentCharFor("coreEuConsent", cookieMap), consentCharFor("oathAsThirdParty", cookieMap),
                consentCharFor("analysisOfCommunications", cookieMap), consentCharFor("preciseGeolocation", cookieMap),
                consentCharFor("crossDeviceMapping", cookieMap), consentCharFor("accountMatching", cookieMap),
                consentCharFor("searchHistory", cookieMap), consentCharFor("firstPartyAds", cookieMap),
                consentCharFor("contentPersonalization", cookieMap)
        };
        return new String(value);
    }

    public static List<HttpCookie> constructOOCCookies(final String OOCValue, final HashSet<String> domains) {
        // An empty value returns null rather than an empty list, so callbacks can receive null.
        if(Utils.isEmpty(OOCValue)) {
            return null;
        }
        List<HttpCookie> cookies = new ArrayList<>();
        HttpCookie OOCCookie = null;
        // The first cookie is built without a domain; the per-domain copies follow.
        OOCCookie = Utils.generateHTTPCookieObject("OOC",
                OOCValue, Constants.ONE_YR_SECONDS);
        cookies.add(OOCCookie);

        if(domains != null) {
            for (String value : domains) {
                // The default domain literal is matched case-insensitively, so a differently cased
                // entry is skipped too.
                if (!".yahoo.com".equalsIgnoreCase(value)) {
                    // Skip .yahoo.com and add a domain cookie for every other domain
                    OOCCookie = Utils.generateHTTPCookieObject("OOC",
                            OOCValue, value, Constants.ONE_YR_SECONDS);
                    cookies.add(OOCCookie);
                }
            }
        }
        return cookies;
    }

    public PrivacyCookie(final String name, final QueueBase queueBase)
    {
        super(name, queueBase);
    }

    public void privacyInfoChange(final InternalCallback.PrivacyCookieChangeCallback changeCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                PrivacyTrapsManager mgr = PrivacyTrapsManager.getInstance(mContext);
                // Refreshes only the value; the domain set is left as it is.
                mConstructedCookie = constructOOCCookie(mgr.getConsentRecord());
                if (changeCallback != null) {
                    changeCallback.onCompleted(PrivacyCookie.DEFAULT_MODE, mConstructedCookie, constructOOCCookies(mConstructedCookie, mDomains));
                }
            }
        });
    }

    public void addDomain(final String domain, final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // An empty domain is ignored and the callback is not invoked.
                if (Utils.isEmpty(domain)) {
                    return;
                }
                // Adding a domain already present still rewrites the cache and reports.
                mDomains.add(domain);
                // The whole set is persisted on every change.
                mDiskCache.cacheDomainNames(mDomains);
                List<HttpCookie> OOCCookies = constructOOCCookies(mConstructedCookie, mDomains);
                // callback must be non-null here.
                callback.onCompleted(PrivacyCookie.DEFAULT_MODE, mConstructedCookie, OOCCookies);
            }
        });
    }

    public void removeDomain(final String domain, final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (Utils.isEmpty(domain)) {
                    return;
                }
                // Only an actual removal persists and reports; removing an absent domain does
                // nothing.
                if (mDomains.remove(domain)) {
                    mDiskCache.cacheDomainNames(mDomains);
                    List<HttpCookie> OOCCookies = constructOOCCookies(mConstructedCookie, mDomains);
                    callback.onCompleted(PrivacyCookie.DEFAULT_MODE, mConstructedCookie, OOCCookies);
                }
            }
        });
    }

    public void forceRefresh(final InternalCallback.PrivacyCookieChangeCallback callback) {
        // Passes this instance for both roles; the refresh continues through the disk cache's
        // callback chain.
        runAsync(new ForceRefreshRunnable(this,this,callback));
    }
}
