package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One stored rendition of an image or video: its address, pixel size and type. size is the pixel
 * area, the order ImagePicker sorts renditions by.
 */
@Parcelize
data class ImageMessageResolution(
    @SerializedName("url") var url: String? = null,
    @SerializedName("width") var width: Int = 0,
    @SerializedName("height") var height: Int = 0,
    @SerializedName("mimeType") var mimeType: String? = null,
    @SerializedName("previewUrl") var previewUrl: String? = null
) : Parcelable {
    val size: Int
        get() = width * height
}
