/*
 * Holds one media item's details read from JSON. Every field is a nullable string, so
 * numeric-looking values such as height or width are kept as text, and any key missing from the
 * JSON leaves its field null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaInfo {
    @Json(name = "url")
    var url: String? = null

    @Json(name = "contentType")
    var contentType: String? = null

    @Json(name = "contentLabel")
    var contentLabel: String? = null

    @Json(name = "height")
    var height: String? = null

    @Json(name = "width")
    var width: String? = null

    @Json(name = "bitrate")
    var bitrate: String? = null

    @Json(name = "length")
    var length: String? = null
}
