/*
 * Supplies cookies to the search SDK from OathCookieManager. The A cookie values pass through as
 * an array, while on each call the B cookie value is wrapped in a SearchCookie named "B" inside a
 * fresh SearchCookieData.
 */
package com.yahoo.mobile.client.android.oldpilot.search

import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.search.yhssdk.cookie.SearchCookie
import com.yahoo.search.yhssdk.cookie.SearchCookieData
import com.yahoo.search.yhssdk.interfaces.ICookieProvider

class SearchCookieProvider : ICookieProvider {

    override fun getACookieValue(): Array<String>? =
        OathCookieManager.getInstance().aCookieValues

    override fun getCookieData(): SearchCookieData {
        val bCookieValue = OathCookieManager.getInstance().bCookieValue
        SearchCookieData().apply {
            bCookie = SearchCookie("B", bCookieValue)
            return this
        }
    }
}
