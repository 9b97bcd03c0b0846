/*
 * Reports cookie identifiers to Flurry as external IDs through the analytics bridge.
 * observeAndSetCookieToFlurry registers observers on the B cookie and A cookie providers, and
 * those observers call the setter methods here when a cookie changes, so reporting depends on that
 * registration having been done first.
 */
package com.quatador.mobile.analytics

import android.content.Context
import com.flurry.android.bridge.analytics.AnalyticsBridge
import com.evnolin.mobile.acookieprovider.ACookieChangeObserver
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory

/**
 * This class is responsible for propagating BCookie, A3 cookie, A1 cookie values
 * to Flurry using Bridge API.
 */
object OAFlurryCookieBridge {

    fun observeAndSetCookieToFlurry(context: Context) {
        BCookieProviderFactory.getDefault(context).run {
            addCookieChangeObserver(BCookieToFlurryObserver)
        }

        // If getInstance returns null, no A cookie observer is registered, and A1 and A3 values
        // are not reported through this path.
        ACookieProvider.getInstance(context)?.apply {
            addACookieChangeObserver(object : ACookieChangeObserver {
                override fun onACookieChange(aCookieData: ACookieData) {
                    val a3 = aCookieData.a3CookieHttpCookie
                    val a1 = aCookieData.a1CookieHttpCookie.value
                    val a3V = a3?.value
                    setA1AndA3CookieToFlurry(a1, a3V)
                }
            })
        }
    }

    fun setA1AndA3CookieToFlurry(a1Cookie: String, a3Cookie: String?) {
        AnalyticsBridge.AdIdProvider.setReportedID(
            AnalyticsBridge.AdIdProvider.ExternalIdEnum.a1Cookie,
            a1Cookie
        )

        // A null A3 value is skipped, so in that case only the A1 ID is reported.
        a3Cookie?.let {
            AnalyticsBridge.AdIdProvider.setReportedID(
                AnalyticsBridge.AdIdProvider.ExternalIdEnum.a3Cookie,
                it
            )
        }
    }

    fun setBCookieToFlurry(bCookie: String) {
        AnalyticsBridge.AdIdProvider.setReportedID(
            AnalyticsBridge.AdIdProvider.ExternalIdEnum.bCookie,
            bCookie
        )
    }
}
