package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import com.yahoo.onepush.notification.registration.credential.ICookiesExpired
import com.yahoo.onepush.notification.registration.credential.ICookiesRefresh

/**
 * Answers the push service's cookie expiry with the account's refreshed cookies.
 */
internal class CometCookiesExpiredListener(
    private val cometManager: CometManager,
    private val appContext: Context
) : ICookiesExpired {

    override fun onCookieExpired(userId: String?, refresh: ICookiesRefresh?) {
        // Both must be non-null, or this throws.
        cometManager.getRefreshedCookies(appContext, userId!!, refresh!!)
    }
}
