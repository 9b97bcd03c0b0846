/*
 * Mutable holder for three nullable string fields, type, id and position, each bound by @Json and
 * starting null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DemandSourceConfig{
    @Json(name = "type")
    var type: String? = null
    @Json(name = "id")
    var id: String? = null
    @Json(name = "position")
    var position: String? = null
}
