/*
 * Holds width and height as mutable nullable fields. The empty constructor lets decoding set only
 * the keys it finds, and the two-argument constructor fills both.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class Size() {
    @Json(name = "width")
    var width: Int? = null

    @Json(name = "height")
    var height: Int? = null

    constructor(width: Int, height: Int) : this() {
        this.width = width
        this.height = height
    }

}
