package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * The placement's event beacon urls, fired when its ad is available and when it is visible.
 */
data class TaboolaApiEvents(
    @SerializedName("visible") val visible: String? = null,
    @SerializedName("available") val available: String? = null
)
