/*
 * Five Int properties, each mapped by @Json to the same one-letter key, start at 0 until assigned.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Viewability {

    @Json(name = "a")
    var a = 0

    @Json(name = "c")
    var c = 0

    @Json(name = "d")
    var d: Int = 0

    @Json(name = "p")
    var p = 0

    @Json(name = "t")
    var t = 0
}
