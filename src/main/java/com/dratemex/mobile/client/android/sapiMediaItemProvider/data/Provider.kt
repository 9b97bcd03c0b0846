/*
 * Describes a content source by display name and URL, both read from same-named JSON keys and
 * defaulting to empty strings.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Provider (@SerializedName("displayName") val displayName: String = "",
                     @SerializedName("url") val url: String = "")
