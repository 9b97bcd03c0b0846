/*
 * Mutable holder for one ad asset's usage type, media list, audio flag and style; every property
 * stays null unless JSON supplies it.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Assets {
    @Json(name = "usageType")
    var usageType: String? = null
    @Json(name = "mediaInfo")
    var mediaInfo: List<MediaInfo>? = null
    @Json(name = "hasAudio")
    var hasAudio: Boolean? = null
    @Json(name = "styles")
    var styles: Style? = null
}
