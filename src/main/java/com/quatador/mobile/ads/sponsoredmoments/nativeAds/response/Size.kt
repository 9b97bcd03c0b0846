/*
 * Holds three nullable strings, width, height and unit, each starting null; SizeJsonAdapter
 * converts it to and from JSON.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Size {

    @Json(name = "width")
    var width: String? = null

    @Json(name = "height")
    var height: String? = null

    @Json(name = "unit")
    var unit: String? = null
}
