/*
 * Supplies the Canvass library with Y and T cookie values read from the current account held by
 * AccountHelper. It also forwards cookie refresh requests to that account and reports the outcome
 * to the given listener.
 */
package com.yahoo.canvass

import android.content.Context
import com.yahoo.canvass.api.CookieProvider
import com.yahoo.canvass.api.CookieRefreshListener
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper

class AbuCanvassCookieProvider(val context: Context) : CookieProvider {

    override fun getYTCookies(): String? {
        val y = findCookieValue("Y")
        val t = findCookieValue("T")
        // A missing or blank value for either cookie gives null rather than a partial string. With
        // Y=a and T=b the result is "Y=a;T=b;".
        return if (y.isNullOrBlank() || t.isNullOrBlank()) {
            null
        } else {
            "Y=$y;T=$t;"
        }
    }

    override fun refreshCookies(cookieRefreshListener: CookieRefreshListener) {
        AccountHelper.getInstance().refreshCurrentAccountCookies(object : AccountHelper.RefreshCookieCallback {
            override fun onFailed() {
                cookieRefreshListener.onError()
            }

            override fun onSuccess() {
                cookieRefreshListener.onSuccess()
            }
        })
    }

    private fun findCookieValue(cookieName: String): String? {
        return AccountHelper.getInstance().account?.getCookies()?.find { it.name.equals(cookieName) }?.value
    }

    companion object {
        const val TAG = "AbuCanvassCookieProvider"
    }
}
