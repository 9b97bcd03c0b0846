package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * user data model
 */
data class TaboolaApiUser(
    @SerializedName("session")
    val session: String? = null,
    @SerializedName("device")
    val device: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("unified-id")
    val unifiedHyphenId: String? = null,
    @SerializedName("unifiedId")
    val unifiedId: String? = null,
    @SerializedName("coordinates")
    val coordinates: TaboolaApiCoordinates? = null
)
