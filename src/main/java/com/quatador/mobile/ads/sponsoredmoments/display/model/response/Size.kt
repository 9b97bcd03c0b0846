/*
 * Holds the dimensions of a content item; width and height are kept as strings alongside a
 * separate unit string.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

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
