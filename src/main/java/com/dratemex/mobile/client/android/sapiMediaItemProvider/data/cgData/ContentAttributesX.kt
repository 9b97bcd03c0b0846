/*
 * Gson model for an asset's summary, publish time, provider and optional thumbnail.
 * CGRecommendedData HTML-decodes the summary, and a null thumbnail leaves the thumbnail and poster
 * URLs null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class ContentAttributesX(
    @SerializedName("summary")
    val summary: String = "",
    @SerializedName("publishTime")
    val publishTime: String = "",
    @SerializedName("provider")
    val provider: ProviderX = ProviderX(),
    @SerializedName("thumbnail")
    val cgThumbnail: ThumbnailX? = null
)
