/*
 * Carries stream metadata read by Gson, with each JSON key mapped to the field of the same name.
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Keys missing from
 * the JSON therefore keep these defaults: empty strings, zero counts and a new Params.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class StreamInfo(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("jarvisFeedName")
    val jarvisFeedName: String = "",
    @SerializedName("params")
    val params: Params = Params(),
    @SerializedName("queryProfile")
    val queryProfile: String = "",
    @SerializedName("requestedCount")
    val requestedCount: Int = 0,
    @SerializedName("returnedListCount")
    val returnedListCount: Int = 0,
    @SerializedName("snippetCount")
    val snippetCount: Int = 0,
    @SerializedName("streamName")
    val streamName: String = "",
    @SerializedName("streamType")
    val streamType: String = ""
)
