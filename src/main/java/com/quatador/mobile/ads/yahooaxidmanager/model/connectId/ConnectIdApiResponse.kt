/*
 * Parses an identifier response whose id may arrive under either "connectid" or "connectId",
 * together with an optional ttl.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import com.google.gson.annotations.SerializedName

data class ConnectIdApiResponse(
    @SerializedName("connectid")
    val connectid: String?,
    @SerializedName("connectId")
    val connectId:String?,
    @SerializedName("ttl")
    val ttl: Int?
)
