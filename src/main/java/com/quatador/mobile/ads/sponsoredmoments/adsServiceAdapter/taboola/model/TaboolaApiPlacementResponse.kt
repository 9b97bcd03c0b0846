/*
 * Gson model of one placement in a response, carrying its name, id, UI string, returned ad assets
 * and event data.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiPlacementResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("ui") val ui: String? = null,
    @SerializedName("list") val list: List<TaboolaApiAdAsset>? = null,
    @SerializedName("events") val events: TaboolaApiEvents? = null
)
