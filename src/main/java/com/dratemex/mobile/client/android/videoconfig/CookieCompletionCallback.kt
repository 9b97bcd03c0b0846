/*
 * Finishes a cookie refresh that was started with this callback. It clears the config's
 * in-progress flag, then rebuilds the cookie header on a pool thread under the config's lock, but
 * only when the status is 0.
 */
package com.dratemex.mobile.client.android.videoconfig

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton

internal class CookieCompletionCallback internal constructor(private val config: OathVideoConfig) : BCookieProvider.CompletionCallback {
    override fun onCompleted(status: Int, provider: BCookieProvider) {
        // This runs before any header work, so a later refresh can start even when the status is
        // nonzero or the rebuild throws.
        config.refreshing.set(false)
        Log.d("YIDCookie", "BCookieProvider completion callback")
        val refreshCookieCallback = object : SafeRunnable() {
            override fun safeRun() {
                // Only refresh the header when the provider reports success
                if (status == 0) {
                    synchronized(config) {
                        try {
                            config.refreshCookieHeader(provider)
                        } catch (e: Exception) {
                            TinyLoggerBase.logE("OathVideoConfig", "refresh cookie header exception ", e)
                        }
                    }
                }
            }
        }
        ThreadPoolExecutorSingleton.getInstance().execute(refreshCookieCallback)
    }
}
