package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter; a response without placements leaves the list null, not empty.
 */
@JsonClass(generateAdapter = true)
class AdResponse {
    @Json(name = "placements")
    /**
     * The placements property represents the list of placements in the ad response
     */
    var placements: List<Placement>? = null
}
