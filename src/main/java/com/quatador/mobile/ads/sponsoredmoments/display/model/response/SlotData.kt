/*
 * Holds one ad slot's metadata read from a JSON response. Each value is kept as a nullable string
 * under the key given in its @Json annotation, and SlotDataJsonAdapter fills and writes it field
 * by field.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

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
