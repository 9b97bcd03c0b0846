/*
 * Mutable JSON model for one named placement and its optional nested Config.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Placement {
    @Json(name = "name")
    var name: String? = null
    @Json(name = "config")
    var config: Config? = null
}
