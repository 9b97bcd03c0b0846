/*
 * Holds an offer's type string and its list of Content items, both null when the JSON omits them.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Offer {
    @Json(name = "type")
    var type: String? = null

    @Json(name = "content")
    var content: List<Content>? = null
}
