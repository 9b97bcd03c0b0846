/*
 * Describes one ad placement: its name, a winner type and the list of offers nested beneath it.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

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
