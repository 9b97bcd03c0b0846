/*
 * Holds one image entry of an ad response, with width, height, url and tag mapped by Moshi and
 * defaulting to zero sizes.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Image response ad data structure
 */
@JsonClass(generateAdapter = true)
class AdImage {
    @Json(name = "width")
    var width: Int = 0

    @Json(name = "height")
    var height: Int = 0

    @Json(name = "url")
    var url: String = ""

    @Json(name = "tag")
    var tag: String = ""
}
