/*
 * Holds one identifier, its expiration time in epoch milliseconds and a consent record hash,
 * mapped to JSON keys by Gson.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model

import com.google.gson.annotations.SerializedName

data class AxidData(
    @SerializedName("axid")
    var axid: String? = null,
    @SerializedName("expiration")
    var expiration: Long? = null,
    @SerializedName("consentRecordHash")
    var consentRecordHash: String? = null
)
