/*
 * Maps a JSON object with height, tag, url and width under matching keys; no field has a default
 * value.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Resolution(@SerializedName("height") val height: Int,
                      @SerializedName("tag") val tag: String,
                      @SerializedName("url") val url: String,
                      @SerializedName("width") val width: Int)
