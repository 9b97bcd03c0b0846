package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * An image size asked for in a placement (its icon or thumbnails); a missing side stays null.
 */
data class TaboolaApiImageSize(
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null
)
