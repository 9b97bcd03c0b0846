/*
 * Gson-mapped view holding a single "id" string, null when omitted.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiView(
    @SerializedName("id")
    val id: String? = null
)
