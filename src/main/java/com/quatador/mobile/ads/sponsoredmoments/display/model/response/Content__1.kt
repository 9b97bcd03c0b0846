/*
 * Holds one content entry of an ad response; each property maps to the JSON key of the same name
 * and stays null when that key is absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Content__1 {
    @Json(name = "markup")
    var markup: String? = null

    @Json(name = "type")
    var type: String? = null

    @Json(name = "adId")
    var adId: String? = null

    @Json(name = "crId")
    var crId: String? = null

    @Json(name = "size")
    var size: Size? = null
}
