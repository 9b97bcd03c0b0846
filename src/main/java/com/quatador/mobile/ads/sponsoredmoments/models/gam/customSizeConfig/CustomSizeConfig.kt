/*
 * Top-level wrapper whose only content is one AdUnit under the JSON key "adUnit", which may be
 * null.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CustomSizeConfig() {
    @Json(name = "adUnit")
    var adUnit: AdUnit? = null

    constructor(adUnit: AdUnit) : this() {
        this.adUnit = adUnit
    }
}
