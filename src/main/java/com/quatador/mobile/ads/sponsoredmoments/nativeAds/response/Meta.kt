/*
 * Holds the JSON fields serveType, exclusive, isTrusted and slotData, each nullable and left null
 * when its key is missing.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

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
