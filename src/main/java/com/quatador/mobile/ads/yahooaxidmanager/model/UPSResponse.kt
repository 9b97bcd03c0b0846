/*
 * Carries one optional identifier that Gson reads from the response's "axid" key.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model

import com.google.gson.annotations.SerializedName

data class UPSResponse(
    @SerializedName("axid")
    var axid : String? = null
)
