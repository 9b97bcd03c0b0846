/*
 * Holds four nullable integers under the JSON keys x, y, h and w, each starting null;
 * StyleJsonAdapter converts it.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Style {

    @Json(name = "x")
    var x: Int? = null

    @Json(name = "y")
    var y: Int? = null

    @Json(name = "h")
    var h: Int? = null

    @Json(name = "w")
    var w: Int? = null
}
