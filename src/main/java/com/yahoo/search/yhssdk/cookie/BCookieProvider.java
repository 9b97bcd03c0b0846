/*
 * Keeps one lazily created shared instance that forwards getBCookieData to whatever
 * ICookieProvider was last set, returning null before any is set.
 */
package com.yahoo.search.yhssdk.cookie;

import com.yahoo.search.yhssdk.interfaces.ICookieProvider;

public class BCookieProvider {
    private static BCookieProvider instance;
    private ICookieProvider cookieProvider;

    private BCookieProvider() {
        //no instance creation
    }

    public static BCookieProvider getInstance() {
        if (instance == null) {
            synchronized (BCookieProvider.class) {
                // Checked again under the lock so two threads that both saw null do not each
                // create an instance.
                if (instance == null) {
                    instance = new BCookieProvider();
                }
            }
        }

        return instance;
    }

    public SearchCookieData getBCookieData() {
        return (cookieProvider != null) ? cookieProvider.getCookieData() : null;
    }

    public void setCookieProvider(ICookieProvider cookieProvider) {
        this.cookieProvider = cookieProvider;
    }
}
