/*
 * Pairs a width and height with a list of Breakpoint ranges. Each property is nullable and starts
 * as null so Moshi can set them key by key.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResizeConfig() {
    @Json(name = "width")
    var width: Int? = null

    @Json(name = "height")
    var height: Int? = null

    @Json(name = "breakpoints")
    var breakpoints: List<Breakpoint>? = null

    constructor(width: Int, height: Int, breakpoints: List<Breakpoint>) : this() {
        this.width = width
        this.height = height
        this.breakpoints = breakpoints
    }
}
