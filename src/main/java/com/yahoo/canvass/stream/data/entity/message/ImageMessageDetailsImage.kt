package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The image of a message, link preview or gif: the original's address, size and type, plus the
 * other renditions a display can pick from.
 */
@Parcelize
data class ImageMessageDetailsImage(
    @SerializedName("url") var url: String? = null,
    @SerializedName("width") var width: Int = 0,
    @SerializedName("height") var height: Int = 0,
    @SerializedName("mimeType") var mimeType: String? = null,
    @SerializedName("isAnimated") var isAnimated: Boolean = false,
    @SerializedName("resolutions") var imageMessageResolutions: List<ImageMessageResolution>? = null,
    @SerializedName("videoResolutions") var videoResolutions: List<ImageMessageResolution>? = null
) : Parcelable
