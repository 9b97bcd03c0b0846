/*
 * Supplies the comment library with the signed-in account's Y and T cookies, read fresh on each
 * call, and forwards AccountHelper's cookie refresh result to the library's listener as onError or
 * onSuccess.
 */
package com.yahoo.mobile.client.android.abu.common.comments

import com.yahoo.canvass.api.CookieProvider
import com.yahoo.canvass.api.CookieRefreshListener
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper

class AbuCanvassCookieProvider : CookieProvider {
    companion object {
        const val TAG = "AbuCanvassCookieProvider"
    }

    /**
     * Matches the cookie name case-insensitively; returns null when no account is signed in or no
     * cookie matches.
     */
    private fun getCookie(name: String): String? {
        return AccountHelper.getInstance().account?.let { account ->
            account.cookies.firstOrNull { it.name.equals(name, true) }?.value
        }
    }

    override fun getYTCookies(): String? {
        val yCookie = getCookie("Y")
        val tCookie = getCookie("T")
        // Both cookies must be non-blank, e.g. Y=a and T=b give "Y=a;T=b;".
        return if (!yCookie.isNullOrBlank() && !tCookie.isNullOrBlank()) {
            "Y=$yCookie;" +  "T=$tCookie;"
        } else null
    }

    override fun refreshCookies(cookieRefreshListener: CookieRefreshListener) {
        val accountHelper = AccountHelper.getInstance();
        accountHelper.refreshCurrentAccountCookies(object : AccountHelper.RefreshCookieCallback {
            override fun onFailed() {
                cookieRefreshListener.onError()
            }

            override fun onSuccess() {
                cookieRefreshListener.onSuccess()
            }
        })
    }

}
