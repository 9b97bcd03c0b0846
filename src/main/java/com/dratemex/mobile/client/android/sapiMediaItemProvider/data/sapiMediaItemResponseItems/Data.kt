/*
 * Gson-mapped wrapper whose single audio field, with no default, holds the Audio payload.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Data(
    @SerializedName("audio")
    val audio: Audio
)
