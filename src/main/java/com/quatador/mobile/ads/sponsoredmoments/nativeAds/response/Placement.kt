/*
 * Holds a placement's name, its offers and a winnerType string, all nullable and null until set
 * from JSON.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Placement {
    @Json(name = "name")
    var name: String? = null

    @Json(name = "offers")
    var offers: List<Offer>? = null

    @Json(name = "winnerType")
    var winnerType: String? = null
}
