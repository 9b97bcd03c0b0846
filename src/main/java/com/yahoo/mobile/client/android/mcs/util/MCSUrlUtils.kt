/*
 * Checks Android Uri values against the host tables in MCSWebConstants and a fixed URL whitelist,
 * and builds item links. The host checks compare without regard to case, except getECDomainByUri,
 * which matches substrings of the host as written. The only state is the immutable whitelist.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.net.Uri
import android.webkit.URLUtil
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants

object MCSUrlUtils {

    /**
     * Matched against the whole URI string, so any added query, fragment or trailing slash makes a
     * URL fail the check.
     */
    private val supportableUrls = setOf(
        "https://tw.help.portal.example/kb/sln35622.html"
    )

    @Deprecated("We don't need to convert Prism link to MCS specific one, use the original link instead.")
    fun buildItemUrl(productId: String?): String =
        if (productId.isNullOrEmpty()) "" else "${MCSWebConstants.URL_MCS_BASE}/mcs/item?gdid=$productId"

    /**
     * A null host gives null. The first matching substring wins, so a host containing more than
     * one of these names maps to the earliest branch.
     */
    fun getECDomainByUri(uri: Uri): MCSWebConstants.Property? = uri.host?.run {
        when {
            contains("buy.portal.example") -> MCSWebConstants.Property.SHOPPING
            contains("mall.portal.example") -> MCSWebConstants.Property.STORE
            contains("bid.portal.example") -> MCSWebConstants.Property.AUCTION
            else -> null
        }
    }

    fun isMCSHost(uri: Uri): Boolean {
        // A null host never equals an enum host, so a Uri without a host gives false.
        return MCSWebConstants.MCSHost.values().find { it.host.equals(uri.host, true) } != null
    }

    fun isShoppingHost(uri: Uri): Boolean {
        if (uri.host.isNullOrEmpty()) {
            return false
        }
        // Besides an exact table match, any host ending in "buy.portal.example" passes, so
        // subdomains of it count as shopping hosts.
        return MCSWebConstants.ShoppingHost.values().find {
            it.host.equals(uri.host, true)
        } != null || (uri.host?.endsWith("buy.portal.example") == true)
    }

    fun isValidScheme(uri: Uri): Boolean {
        return URLUtil.isHttpsUrl(uri.toString())
    }

    fun isPayOK(uri: Uri): MCSWebConstants.Property? {
        // Matches only on the configured mcsHost with path /mcs/payok. A cartId parameter, even
        // with an empty value, selects STORE. Without it the result is SHOPPING, and any other URL
        // gives null.
        if (MCSCore.config.webEnvironment.mcsHost.equals(uri.host, true)) {
            if ("/mcs/payok".equals(uri.path, true)) {
                return if (uri.queryParameterNames.contains("cartId")) {
                    MCSWebConstants.Property.STORE
                } else {
                    MCSWebConstants.Property.SHOPPING
                }
            }
        }
        return null
    }

    fun isSupportableURL(uri: Uri): Boolean {
        return supportableUrls.contains(uri.toString())
    }
}
