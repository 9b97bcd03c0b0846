/*
 * Holds the preview of a shared link as Gson parses it, with url, canonical url, title,
 * description, image and attribution. Each field stays null when its key is absent, and these
 * fields match those of PostDetails.
 */
package com.yahoo.canvass.stream.data.entity.post

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage

data class SmartLinkResponse(
        @SerializedName("url")
        var url: String? = null,

        @SerializedName("canonicalUrl")
        var canonicalUrl: String? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("image")
        var image: ImageMessageDetailsImage? = null,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("attribution")
        var attribution: Attribution? = null
)
