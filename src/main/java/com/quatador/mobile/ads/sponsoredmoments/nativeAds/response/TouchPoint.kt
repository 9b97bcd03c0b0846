/*
 * Mutable model whose six nullable properties each map by @Json to the JSON key of the same name
 * and start as null, so any key missing from the input stays null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TouchPoint {

    @Json(name = "id")
    var id: String? = null

    @Json(name = "clickUrl")
    var clickUrl: String? = null

    @Json(name = "landingPageUrl")
    var landingPageUrl: String? = null

    @Json(name = "secHqImage")
    var secHqImage: AdImage? = null

    @Json(name = "secTouchPointIcons")
    var secTouchPointIcons: List<AdImage>? = null

    @Json(name = "style")
    var style: Style? = null
}
