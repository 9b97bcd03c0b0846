/*
 * Models the body of a native ad request as mutable properties, each mapped to a fixed JSON name.
 * Every property is nullable and starts as null, except networkStatus, which is a plain Int that
 * defaults to 0.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NativeAdRequest {
    @Json(name = "deviceInfo")
    var deviceInfo: DeviceInfo? = null

    @Json(name = "viewContainer")
    var viewContainer: ViewContainer? = null

    @Json(name = "locale")
    var locale: String? = null

    @Json(name = "location")
    var location: Location? = null

    @Json(name = "adTrackingEnabled")
    var adTrackingEnabled: Boolean? = null

    @Json(name = "keywords")
    var keywords: Map<String, String>? = null

    @Json(name = "networkStatus")
    var networkStatus: Int = 0

    @Json(name = "preferredLanguage")
    var preferredLanguage: String? = null

    @Json(name = "placements")
    var placements: List<Placement>? = null

    @Json(name = "siteAttributes")
    var siteAttributes: SiteAttributes? = null

    /**
     * Values may be of any JSON type, so readers must check each value's runtime type.
     */
    @Json(name = "pageContext")
    var pageContext: Map<String, Any>? = null

    @Json(name = "idfa")
    var idfa: String? = null
}
