/*
 * Gson model pairing optional app and device details, each under its own JSON key.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiMobileData(
    @SerializedName("app") val app: TaboolaApiMobileApp? = null,
    @SerializedName("device") val device: TaboolaApiDevice? = null
)
