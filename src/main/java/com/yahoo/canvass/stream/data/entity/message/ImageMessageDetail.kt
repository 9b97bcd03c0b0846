/*
 * Holds the details of an image message that Gson reads from the JSON keys title, description,
 * isUpload, image and attribution. Every property is read-only and optional, isUpload defaults to
 * false, and the object is Parcelable.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.post.Attribution
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageMessageDetail
    (
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("isUpload") val isUpload: Boolean = false,
    @SerializedName("image") val imageMessageDetailsImage: ImageMessageDetailsImage? = null,
    @SerializedName("attribution") val attribution: Attribution? = null
) : Parcelable
