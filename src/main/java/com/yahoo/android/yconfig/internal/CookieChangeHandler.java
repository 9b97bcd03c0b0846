/*
 * Reacts to a cookie change by calling the manager's setup again; neither the provider nor the new
 * cookie data is read.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;

/**
 * Callback for cookies changes
 */
public final class CookieChangeHandler implements BCookieProvider.OnCookieChangeObserver {
    public final ConfigManagerImpl manager;

    public CookieChangeHandler(ConfigManagerImpl configManagerImpl) {
        this.manager = configManagerImpl;
    }

    @Override
    public final void onCookieChanged(BCookieProvider cookieProvider, CookieData newCookieData) {
        manager.setup();
    }
}
