/*
 * Describes one width range for resizing, with an optional minimum width, maximum width and aspect
 * ratio. All three are nullable and start as null so the JSON adapter can fill them one at a time.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Breakpoint() {
    @Json(name = "minWidth")
    var minWidth: Int? = null

    @Json(name = "maxWidth")
    var maxWidth: Int? = null

    @Json(name = "aspectRatio")
    var aspectRatio: Float? = null

    constructor(minWidth: Int, maxWidth: Int, aspectRatio: Float) : this() {
        this.minWidth = minWidth
        this.maxWidth = maxWidth
        this.aspectRatio = aspectRatio
    }
}
