/*
 * Holds a container's text colour and the two colour strings of a linear background gradient, each
 * null unless the JSON supplies it.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Container {
    @Json(name = "textColor")
    var textColor: String? = null

    @Json(name = "bgColorGradientLinear1")
    var bgColorGradientLinear1: String? = null

    @Json(name = "bgColorGradientLinear2")
    var bgColorGradientLinear2: String? = null
}
