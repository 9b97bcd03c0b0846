package com.yahoo.canvass.stream.data.entity.gif

import com.google.gson.annotations.SerializedName

/**
 * Encapsulates information returned from the Tenor API response
 */
data class GifResponse(
        @SerializedName("gifresult")
        val gifs: List<Gif>? = null,
        @SerializedName("offset")
        val offset: String? = null)
