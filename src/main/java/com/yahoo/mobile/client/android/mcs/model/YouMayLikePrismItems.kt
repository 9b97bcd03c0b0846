/*
 * Groups items with ccode, an offset and a request id, which Gson reads from the JSON key _req.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

data class YouMayLikePrismItems(
    val ccode: String?,
    @SerializedName("_req") val requestId: String?,
    val items: List<MCSPrismItem>?,
    val currentOffset: Int? = null
)
