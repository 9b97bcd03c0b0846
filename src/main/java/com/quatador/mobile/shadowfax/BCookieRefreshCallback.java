/*
 * Forwards every provider completion, with its int result and provider, straight to
 * Shadowfax.onBCookieRefreshed.
 */
package com.quatador.mobile.shadowfax;

import com.yahoo.data.bcookieprovider.BCookieProvider;

public final class BCookieRefreshCallback implements BCookieProvider.CompletionCallback {
    @Override
    public final void onCompleted(int i, BCookieProvider bCookieProvider) {
        Shadowfax.onBCookieRefreshed(i, bCookieProvider);
    }
}
