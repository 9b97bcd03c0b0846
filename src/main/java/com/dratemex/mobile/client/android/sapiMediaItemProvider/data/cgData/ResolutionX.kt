/*
 * Gson-mapped single image rendition with optional url, height and width; every field is nullable
 * and defaults to null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class ResolutionX(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("width")
    val width: Int? = null
)
