package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * The device of the mobile section: OS family and version, model, locale, UI language and network.
 */
data class TaboolaApiDevice(
    @SerializedName("version") val os: String? = null,
    @SerializedName("os") val osFamily: String? = null,
    @SerializedName("locale") val language: String? = null,
    @SerializedName("model") val manufacturer: String? = null,
    @SerializedName("ui") val configuredLanguage: String? = null,
    @SerializedName("network") val network: String? = null
)
