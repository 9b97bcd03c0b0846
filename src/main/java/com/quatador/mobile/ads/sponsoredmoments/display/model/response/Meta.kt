/*
 * Carries serve-time metadata for a response: serve type, two nullable flags and nested SlotData,
 * all filled from the matching JSON keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Meta {
    @Json(name = "serveType")
    var serveType: String? = null

    @Json(name = "exclusive")
    var exclusive: Boolean? = null

    @Json(name = "slotData")
    var slotData: SlotData? = null

    @Json(name = "isTrusted")
    var isTrusted: Boolean? = null
}
