/*
 * Gson target for a LiveIntent reply, mapping JSON keys to ids, expiry seconds and error fields,
 * all nullable.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

import com.google.gson.annotations.SerializedName

data class LiveIntentApiResponse(
    @SerializedName("ids") val ids: List<LiveIntentId>?,
    @SerializedName("exp") val expirationSeconds: Long?,
    @SerializedName("err_code") val errorCode: Int?,
    @SerializedName("err_msg") val errorMessage: String?
)
