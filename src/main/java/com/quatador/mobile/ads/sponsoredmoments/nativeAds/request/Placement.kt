/*
 * Pairs a placement name with its Config under the JSON keys name and config, both null by
 * default.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Placement {
    @Json(name = "name")
    var name: String? = null

    @Json(name = "config")
    var config: Config? = null
}
