/*
 * Models one offer in a placement: a type string and a list of Content entries, both nullable.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Offer {
    @Json(name = "content")
    var content: List<Content>? = null

    @Json(name = "type")
    var type: String? = null
}
