/*
 * Holds a thumbnail's url, width and height. Its keys are literal strings rather than constants,
 * and every field defaults to null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiThumbnail (
        @SerializedName("url")
        val url : String? = null,
        @SerializedName("width")
        val width: Int? = null,
        @SerializedName("height")
        val height: Int? = null
)
