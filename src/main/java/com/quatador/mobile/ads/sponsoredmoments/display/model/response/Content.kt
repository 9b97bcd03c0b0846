package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One content entry of an offer; the creative itself is in the nested content object.
 */
@JsonClass(generateAdapter = true)
class Content {
    @Json(name = "content")
    var content: Content__1? = null
}
