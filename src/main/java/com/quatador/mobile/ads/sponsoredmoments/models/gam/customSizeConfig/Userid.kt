/*
 * Holds the ppid and axid strings as mutable nullable fields. The empty constructor serves JSON
 * decoding, which sets the fields afterwards, and the two-argument constructor fills both.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class Userid() {
    @Json(name = "ppid")
    var ppid: String? = null

    @Json(name = "axid")
    var axid: String? = null

    constructor(ppid: String, axid: String) : this() {
        this.ppid = ppid
        this.axid = axid
    }

}
