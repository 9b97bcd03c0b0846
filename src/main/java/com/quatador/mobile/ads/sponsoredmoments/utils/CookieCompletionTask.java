/*
 * Background task queued by CookieCompletionCallback that, after a cookie-provider refresh,
 * rebuilds the shared MiscUtilsKt.cookieHeader from the provider's cookie data.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;

public final class CookieCompletionTask implements Runnable {
    public final int completionCode;
    public final BCookieProvider provider;

    public CookieCompletionTask (int completionCode, BCookieProvider provider)
    {
        this.completionCode = completionCode;
        this.provider = provider;
    }

    @Override
    public final void run() {
        MiscUtilsKt instance = MiscUtilsKt.INSTANCE;
        // Only a completion code of 0 builds the header; any other code, or a provider without
        // cookie data, leaves the previous header in place.
        if(this.completionCode == 0) {
            BCookieProvider provider = this.provider;
            CookieData cookieData = provider.getCookieData();
            if(cookieData != null) {
                MiscUtilsKt.cookieHeader = MiscUtilsKt.buildCookieHeader(cookieData);
            }
        }
    }
}
