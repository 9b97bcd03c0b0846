/*
 * Holds video request settings whose Kotlin names differ from some JSON keys: "dev_type" maps to
 * deviceType and "lang" maps to language.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class VideoConfig(
    @SerializedName("dev_type")
    val deviceType: String = "",
    @SerializedName("site")
    val site: String = "",
    @SerializedName("lang")
    val language: String = "",
    @SerializedName("region")
    val region: String = ""
)
