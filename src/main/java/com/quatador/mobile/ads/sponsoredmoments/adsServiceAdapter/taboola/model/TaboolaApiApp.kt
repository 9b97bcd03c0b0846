/*
 * Describes the client app as JSON for Gson under its SerializedName keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * Only type and origin have defaults, MOBILE and CLIENT, so callers must supply the other four
 * properties.
 */
data class TaboolaApiApp (
    @SerializedName("type") val type: String = "MOBILE",
    @SerializedName("apiKey") val apiKey: String,
    @SerializedName("name") val name: String,
    @SerializedName("origin") val origin: String = "CLIENT",
    @SerializedName("mobileData") val mobileData: TaboolaApiMobileData,
    @SerializedName("consent") val consent: TaboolaApiConsent
)
