/*
 * Holds nine nullable string fields, each starting null and named by its @Json key; trusted_custom
 * is the only key that differs from its Kotlin property name. SlotDataJsonAdapter reads and writes
 * it.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SlotData {

    @Json(name = "trusted_custom")
    var trustedCustom: String? = null

    @Json(name = "freqcapped")
    var freqcapped: String? = null

    @Json(name = "delivery")
    var delivery: String? = null

    @Json(name = "pacing")
    var pacing: String? = null

    @Json(name = "expires")
    var expires: String? = null

    @Json(name = "companion")
    var companion: String? = null

    @Json(name = "exclusive")
    var exclusive: String? = null

    @Json(name = "redirect")
    var redirect: String? = null

    @Json(name = "pvid")
    var pvid: String? = null
}
