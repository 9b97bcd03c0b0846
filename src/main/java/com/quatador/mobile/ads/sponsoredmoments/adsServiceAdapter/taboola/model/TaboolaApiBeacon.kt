package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * A beacon of an ad: its type (e.g. "PIXEL"), the event it fires on ("VISIBLE", "AVAILABLE",
 * "CLICK") and its url.
 */
data class TaboolaApiBeacon(
    @SerializedName("type") val type: String? = null,
    @SerializedName("onEvent") val onEvent: String? = null,
    @SerializedName("value") val value: String? = null
)
