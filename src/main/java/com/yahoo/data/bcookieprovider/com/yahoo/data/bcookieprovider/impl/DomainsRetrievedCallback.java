/*
 * Moves the disk cache's domain lookup result back onto the PrivacyCookie actor by queuing a
 * DomainsRefreshRunnable there; bcResponseCode is ignored.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

import java.util.HashSet;

public final class DomainsRetrievedCallback implements InternalCallback.DomainsCacheRetrivalCallback {
    public final ForceRefreshRunnable forceRefreshRunnable;

    public DomainsRetrievedCallback(ForceRefreshRunnable forceRefreshRunnable) {
        this.forceRefreshRunnable = forceRefreshRunnable;
    }

    @Override
    public final void onCompleted(int bcResponseCode, HashSet<String> domains) {
        this.forceRefreshRunnable.cookie.runAsync(new DomainsRefreshRunnable(this,domains));
    }
}
