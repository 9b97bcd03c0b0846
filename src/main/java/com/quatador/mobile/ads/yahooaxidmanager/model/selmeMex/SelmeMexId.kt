/*
 * Gson model of one id entry, holding a non-null id and source and an optional integer aType.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import com.google.gson.annotations.SerializedName

data class SelmeMexId(
    @SerializedName("id")
    val id: String,

    @SerializedName("source")
    val source: String,

    @SerializedName("aType")
    val aType: Int?
)
