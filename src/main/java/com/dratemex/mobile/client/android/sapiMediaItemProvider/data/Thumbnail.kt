/*
 * Holds the list of Resolution entries read from the JSON key "resolutions"; if the key is absent,
 * the list stays empty.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Thumbnail(
    @SerializedName("resolutions")
    val resolutions: List<Resolution> = emptyList()
)
