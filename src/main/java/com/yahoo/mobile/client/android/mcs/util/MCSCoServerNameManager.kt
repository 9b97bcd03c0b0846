/*
 * Reads a "_co" query value from visited URLs and keeps it in shared preferences for one day. It
 * then joins that value with a configured default name and writes the result into the WebView
 * cookie store. handleCoServerName drives the whole path in order: parse the URL, store the value,
 * build the combined name, then set the cookie. appendCoServerName is a separate path that adds a
 * co-server-name query parameter to EC URLs.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants
import java.net.HttpCookie
import java.util.concurrent.TimeUnit

object MCSCoServerNameManager {

    private const val CO_SERVER_NAME_SUPER_APP = "superAppAndroid_mcs"

    private const val POSTFIX_AI_TAB = "ai"

    private fun parseCoServerName(url: String): String? {
        return runCatching { parseCoServerName(Uri.parse(url)) }.getOrNull()
    }

    /**
     * Both overloads turn parse errors into null, including getQueryParameter throwing on
     * non-hierarchical URIs such as "mailto:x".
     */
    private fun parseCoServerName(uri: Uri): String? {
        return runCatching { uri.getQueryParameter("_co") }.getOrNull()
    }

    private fun generateCoServerName(context: Context, tabId: String? = null): String? {
        val coServerName = getCoServerName(context)
        return when {
            // Blank or expired stored names fall back to the default alone; otherwise the result
            // is "stored_default", e.g. "abc_superAppAndroid_mcs", or the stored name alone
            // when there is no default.
            coServerName.isNullOrBlank() ->
                getDefaultCoServerName()
            else ->
                getDefaultCoServerName()?.let { coServerName + "_" + it }
                    ?: coServerName
        }
    }

    /**
     * The expiry defaults to 0, so a name that was never stored counts as expired. Once it
     * expires, the old string stays in preferences but is ignored.
     */
    private fun getCoServerName(context: Context): String? {
        return if (System.currentTimeMillis() > MCSSharedPreferenceManager
                .getLong(context, "pref_key_coservername_expired_time_millis", 0L)
        ) {
            null
        } else
            MCSSharedPreferenceManager
                .getString(context, "pref_key_coservername", null)
    }

    /**
     * Maps the URL's EC domain to the query key used by appendCoServerName; any other domain gives
     * an empty key.
     */
    private fun getCoServerNameByECHost(uri: Uri) =
        when (MCSUrlUtils.getECDomainByUri(uri)) {
            MCSWebConstants.Property.SHOPPING ->
                MCSWebConstants.CoServerName.SHOPPING.value
            MCSWebConstants.Property.STORE ->
                MCSWebConstants.CoServerName.STORE.value
            MCSWebConstants.Property.AUCTION ->
                MCSWebConstants.CoServerName.AUCTION.value
            else
            ->
                ""
        }

    /**
     * An explicit name in the config wins; otherwise only SUPER_APP gets a built-in default, and
     * every other property gets null.
     */
    private fun getDefaultCoServerName() =
        MCSCore.config.coServerName ?: when (MCSCore.config.property) {
            MCSCore.Property.SUPER_APP -> CO_SERVER_NAME_SUPER_APP
            else -> null
        }

    private fun setCoServerName(context: Context, coServerName: String) {
        // The stored coServerName expires after one day
        MCSSharedPreferenceManager.putLong(
            context,
            "pref_key_coservername_expired_time_millis",
            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
        MCSSharedPreferenceManager.putString(
            context,
            "pref_key_coservername",
            coServerName)
    }

    /**
     * Writes the "ms_co" cookie through the shared WebView CookieManager, passing the cookie's
     * domain as the URL argument and its RFC 2965 string as the value.
     */
    private fun updateCoServerName(mcsCoServerName: String?) {
        val cookieManager = CookieManager.getInstance()
        val coName = HttpCookie("ms_co", mcsCoServerName).apply {
            path = "/"
            domain = ".ec.shop.example"
            cookieManager.setCookie(domain, this.toRFC2965HeaderString())
        }
    }

    /** Appends the coServerName as a query parameter whose key depends on the EC host of [uri]. */
    fun appendCoServerName(
        uri: String,
        coServerNameValue: String
    ): String {
        val realUri = Uri.parse(uri)
        val coServerNameKey = getCoServerNameByECHost(realUri)

        // An empty URL, or a host with no mapped key, returns an empty string rather than the
        // input.
        if (uri.isEmpty() || coServerNameKey.isEmpty()) return ""

        val builder = realUri.buildUpon()

        builder.appendQueryParameter(
            coServerNameKey,
            coServerNameValue
        )
        return builder.build().toString()
    }

    /**
     * The cookie is refreshed on every call, even when the URL has no "_co". It keeps the stored
     * name until that name expires, and after that it holds the default alone.
     */
    fun handleCoServerName(context: Context, url: String, tabId: String? = null) {
        parseCoServerName(url)?.let { coServerName ->
            if (coServerName.isNotBlank()) {
                setCoServerName(context, coServerName)
            }
        }

        updateCoServerName(generateCoServerName(context, tabId))
    }
}
