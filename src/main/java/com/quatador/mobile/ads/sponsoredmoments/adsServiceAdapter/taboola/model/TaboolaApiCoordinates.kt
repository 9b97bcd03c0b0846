package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * The user's coordinates, rounded by the caller before they are sent.
 */
data class TaboolaApiCoordinates(
    @SerializedName("lat") val latitude: Double? = null,
    @SerializedName("lng") val longitude: Double? = null
)
