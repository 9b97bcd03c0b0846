/*
 * First step of a privacy-cookie force refresh: it asks the disk cache for the stored domains, and
 * the chain continues through DomainsRetrievedCallback and DomainsRefreshRunnable.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

public final class ForceRefreshRunnable implements Runnable {
    public final PrivacyCookie privacyCookie;

    /**
     * cookie is the actor that runs the follow-up step, while privacyCookie is the object whose
     * state that step updates; PrivacyCookie.forceRefresh passes the same instance for both.
     */
    public final PrivacyCookie cookie;
    public final InternalCallback.PrivacyCookieChangeCallback callback;

    public ForceRefreshRunnable(PrivacyCookie privacyCookie, PrivacyCookie cookie, InternalCallback.PrivacyCookieChangeCallback callback) {
        this.privacyCookie = privacyCookie;
        this.cookie = cookie;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Logger.d("BCookieProvider", "Privacy Cookie force refresh is triggered");
        this.privacyCookie.mDiskCache.getCachedDomains(new DomainsRetrievedCallback(this));
    }
}
