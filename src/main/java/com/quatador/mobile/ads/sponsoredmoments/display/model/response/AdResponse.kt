package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The ad service's answer: one entry per requested placement. Null when the key is missing.
 */
@JsonClass(generateAdapter = true)
class AdResponse {
    @Json(name = "placements")
    var placements: List<Placement>? = null
}
