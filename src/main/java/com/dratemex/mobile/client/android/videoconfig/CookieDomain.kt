/*
 * Gson model for the domains under domain_cookie_extraction; the getter returns that same list,
 * typed read-only.
 */
package com.dratemex.mobile.client.android.videoconfig

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class CookieDomain(
        @SerializedName("domain_cookie_extraction")
        val domains: MutableList<String> = mutableListOf()
) {
    val domainsForCookieExtraction: List<String>
        get() = domains
}
