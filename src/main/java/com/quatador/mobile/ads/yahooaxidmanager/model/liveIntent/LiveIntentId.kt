/*
 * Gson model of one LiveIntent id with its source and atype.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

import com.google.gson.annotations.SerializedName

data class LiveIntentId(
    @SerializedName("id") val id: String,
    @SerializedName("source") val source: String,
    @SerializedName("atype") val atype: Int
)
