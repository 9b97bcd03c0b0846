/*
 * Gson model for one content item's metadata, with nested Finance, Provider, Thumbnail and
 * ViewerCount objects. Every field has a default, so an empty constructor builds a complete
 * instance.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Content(
        @SerializedName("description") val description: String = "",
        @SerializedName("duration") val duration: Double = 0.0,
        @SerializedName("finance") val finance: Finance = Finance(),
        @SerializedName("id") val id: String = "",
        @SerializedName("provider") val provider: Provider = Provider(),
        @SerializedName("pubDate") val pubDate: String = "",
        @SerializedName("tags") val tags: List<String> = emptyList(),
        @SerializedName("thumbnail") val thumbnail: Thumbnail = Thumbnail(),
        @SerializedName("title") val title: String = "",
        @SerializedName("viewerCount") val viewerCount: ViewerCount? = ViewerCount()
)
