/*
 * Gson record for an asset summary. Its JSON keys match the property names, and every field has an
 * empty, zero or default-constructed value, so it can be built with no arguments.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class AssetX(
        @SerializedName("uuid")
        val uuid: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("duration")
        val duration: Int = 0,
        @SerializedName("contentAttributes")
        val contentAttributes: ContentAttributesX =
                ContentAttributesX()
)
