/*
 * Gson-mapped provider entry carrying a displayName that defaults to an empty string.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class ProviderX(
    @SerializedName("displayName")
    val displayName: String = ""
)
