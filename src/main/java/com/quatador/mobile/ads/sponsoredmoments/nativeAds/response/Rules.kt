/*
 * Groups viewability definitions: static and video each have a single Viewability plus a list
 * under the key ending in 3P, and all are null when missing from the JSON.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Rules {
    @Json(name = "viewabilityDefStatic")
    var viewabilityDefStatic: Viewability? = null

    @Json(name = "viewabilityDefStatic3P")
    var viewabilityDefStatic3P: List<Viewability>? = null

    @Json(name = "viewabilityDefVideo")
    var viewabilityDefVideo: Viewability? = null

    @Json(name = "viewabilityDefVideo3P")
    var viewabilityDefVideo3P: List<Viewability>? = null
}
