/*
 * Gson-mapped thumbnail holding a nullable list of ResolutionX renditions plus its own url, height
 * and width; the JSON key url is exposed as originalUrl.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class ThumbnailX(
    @SerializedName("resolutions")
    val resolutions: List<ResolutionX>? = null,
    @SerializedName("url")
    val originalUrl: String? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("width")
    val width: Int? = null
)
