package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Width and height default to zero when the JSON omits them, so callers should check before
 * computing an aspect ratio.
 */
@Parcelize
data class Image(

    // Height of the photo.
    @SerializedName("height")
    var height: Int = 0,

    // Width of the photo.
    @SerializedName("width")
    var width: Int = 0,

    @SerializedName("url")
    var uri: String? = null
) : Parcelable
