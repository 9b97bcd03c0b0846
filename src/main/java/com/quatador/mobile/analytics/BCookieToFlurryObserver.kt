/*
 * Listens for B cookie changes and forwards each unexpired cookie value to Flurry through
 * OAFlurryCookieBridge, ignoring null data and expired cookies.
 */
package com.quatador.mobile.analytics

import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.data.bcookieprovider.CookieData

internal object BCookieToFlurryObserver : BCookieProvider.OnCookieChangeObserver {
    override fun onCookieChanged(provider: BCookieProvider?, data: CookieData?) {
        data?.bCookie?.let {
            if (!it.hasExpired()) {
                OAFlurryCookieBridge.setBCookieToFlurry(it.value)
            }
        }
    }
}
