/*
 * Gson model describing one requested placement: its name, how many items to return, organic type,
 * icon size and thumbnail sizes.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiPlacement(
    @SerializedName("name") val name: String? = null,
    @SerializedName("recCount") val recCount: Int = 1,
    @SerializedName("organicType") val organicType: String? = null,
    @SerializedName("icon") val icon: TaboolaApiImageSize? = null,
    @SerializedName("thumbnailList") var thumbnailList: List<TaboolaApiImageSize>? = null
)
