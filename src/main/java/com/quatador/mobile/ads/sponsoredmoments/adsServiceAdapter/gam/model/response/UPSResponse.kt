/*
 * Moshi model for a JSON object carrying one optional axid string, null when absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UPSResponse {
    @Json(name = "axid")
    public var axid: String? = null
}
