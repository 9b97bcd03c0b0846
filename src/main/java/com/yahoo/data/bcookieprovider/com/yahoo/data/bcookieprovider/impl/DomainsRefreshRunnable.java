/*
 * Second step of a privacy-cookie force refresh, run on the cookie actor once the cached domains
 * are loaded: it replaces the domain set, rebuilds the OOC value from the current consent record
 * and reports it together with the per-domain cookies.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.quatador.mobile.privacy.PrivacyTrapsManager;

import java.util.HashSet;
import java.util.Map;

public final class DomainsRefreshRunnable implements Runnable {
    public final DomainsRetrievedCallback domainsRetrievedCallback;
    public final HashSet domains;

    public DomainsRefreshRunnable(DomainsRetrievedCallback domainsRetrievedCallback, HashSet domains) {
        this.domainsRetrievedCallback = domainsRetrievedCallback;
        this.domains = domains;
    }

    @Override
    public final void run() {
        Logger.d("BCookieProvider", "Privacy Cookie force refresh got triggered");
        DomainsRetrievedCallback domainsRetrievedCallback = this.domainsRetrievedCallback;
        ForceRefreshRunnable forceRefreshRunnable = domainsRetrievedCallback.forceRefreshRunnable;
        // Copies the received set, so later changes to it do not alter mDomains.
        forceRefreshRunnable.privacyCookie.mDomains = new HashSet<>(domains);

        PrivacyTrapsManager mgr = PrivacyTrapsManager.getInstance(forceRefreshRunnable.privacyCookie.mContext);
        Map<String, String> cookieMap = mgr.getConsentRecord();

        forceRefreshRunnable.privacyCookie.mConstructedCookie =  PrivacyCookie.constructOOCCookie(cookieMap);

        // Without a callback the refreshed value and domains are still stored on the
        // PrivacyCookie.
        if(forceRefreshRunnable.callback != null) {
            forceRefreshRunnable.callback.onCompleted(PrivacyCookie.DEFAULT_MODE, forceRefreshRunnable.privacyCookie.mConstructedCookie,
                    PrivacyCookie.constructOOCCookies(forceRefreshRunnable.privacyCookie.mConstructedCookie, forceRefreshRunnable.privacyCookie.mDomains));
        }
    }
}
