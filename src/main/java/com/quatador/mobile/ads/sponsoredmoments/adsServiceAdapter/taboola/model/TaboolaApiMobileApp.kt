package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * The app of the mobile section: bundle id, name and version.
 */
data class TaboolaApiMobileApp(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("version") val version: String? = null
)
