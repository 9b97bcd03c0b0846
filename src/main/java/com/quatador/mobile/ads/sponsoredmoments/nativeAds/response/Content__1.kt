/*
 * Holds the nested content object: markup, type, adId and crId strings plus a Size, each left null
 * when its key is missing.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Content__1 {

    @Json(name = "markup")
    var markup: String? = null

    @Json(name = "type")
    var type: String? = null

    @Json(name = "adId")
    var adId: String? = null

    @Json(name = "crId")
    var crId: String? = null

    @Json(name = "size")
    var size: Size? = null
}
