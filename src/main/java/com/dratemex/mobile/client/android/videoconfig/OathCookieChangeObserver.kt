/*
 * Rebuilds the config's cookie header on a shared pool thread whenever the provider reports a
 * cookie change, whatever the change is.
 */
package com.dratemex.mobile.client.android.videoconfig

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.data.bcookieprovider.CookieData
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton

internal class OathCookieChangeObserver constructor(private val config: OathVideoConfig) : BCookieProvider.OnCookieChangeObserver {
    override fun onCookieChanged(provider: BCookieProvider, data: CookieData) {
        Log.d("YIDCookie", "BCookieProvider onCookieChanged callback")
        val refreshCookieCallback = object : SafeRunnable() {
            override fun safeRun() {
                // This is the same monitor that the @Synchronized refreshCookieHeader takes, so
                // rebuilds from here and from the completion callback run one at a time.
                synchronized(config) {
                    try {
                        config.refreshCookieHeader(provider)
                    } catch (e: Exception) {
                        TinyLoggerBase.logE("OathVideoConfig", "refresh cookie header exception ", e)
                    }
                }
            }
        }

        // A rebuild that throws is logged, and the previous header data is kept.
        ThreadPoolExecutorSingleton.getInstance().execute(refreshCookieCallback)
    }
}
