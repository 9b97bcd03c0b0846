/*
 * Holds two counts for an id, stored as Long so they accept values beyond Int range; each count is
 * zero when its key is absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class ViewerCount(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("viewCount")
    val viewCount: Long = 0L,
    @SerializedName("viewerCount")
    val viewerCount: Long = 0L
)
