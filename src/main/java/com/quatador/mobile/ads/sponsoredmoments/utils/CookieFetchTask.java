/*
 * Turns a finished cookie-provider refresh into the cookie string that MiscUtils caches for cookie
 * lookups and beacon requests. It runs on a pool thread queued from MiscUtils.getCookie(Context).
 * Only a completion code of 0 with non-null cookie data updates MiscUtils.mCookie.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.util.Log;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;

public final class CookieFetchTask implements Runnable {
    public final int completionCode;
    public final BCookieProvider provider;

    public CookieFetchTask (int completionCode, BCookieProvider provider)
    {
        this.completionCode = completionCode;
        this.provider = provider;
    }

    @Override
    public final void run() {
        if(this.completionCode == 0) {
            BCookieProvider provider = this.provider;
            CookieData cookieData = provider.getCookieData();
            if(cookieData != null) {
                StringBuilder cookies = new StringBuilder();

                try {
                    CookieStore cookieStore = cookieData.cookieStore;
                    if(cookieStore != null) {
                        // Only the cookies the store holds for one fixed host URI are used, and
                        // each unexpired one is appended as name=value; so cookies A=1 and B=2
                        // give "A=1;B=2;".
                        for (HttpCookie cookie : cookieStore.get(URI.create("http://www.yahoo.com"))) {
                            if(!cookie.hasExpired()) {
                                cookies.append(cookie.getName());
                                cookies.append('=');
                                cookies.append(cookie.getValue());
                                cookies.append(';');
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.getStackTraceString(ex);
                }
                // Assigned even when the loop threw part way or matched nothing, so the cache
                // holds whatever was built, possibly an empty string, which getCookie(Context)
                // treats as not yet fetched.
                MiscUtils.mCookie = cookies.toString();
            }
        }
    }
}
