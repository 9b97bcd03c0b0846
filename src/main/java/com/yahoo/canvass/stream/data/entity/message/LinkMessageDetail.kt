package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The preview of a link in a message: its address, title, description and cover images. Missing
 * JSON keys leave nulls.
 */
@Parcelize
data class LinkMessageDetail(
    @SerializedName("url") val url: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("coverImages") val coverImages: List<ImageMessageDetailsImage>? = null
) : Parcelable
