/*
 * Holds page-level request data, namely page type, content type, design, product version, URL,
 * site attributes, placements and idfa, as nullable properties with matching JSON names that all
 * start as null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Request {
    @Json(name = "pageType")
    var pageType: String? = null

    @Json(name = "pageContentType")
    var pageContentType: String? = null

    @Json(name = "pageDesign")
    var pageDesign: String? = null

    @Json(name = "productVersion")
    var productVersion: String? = null

    @Json(name = "siteAttributes")
    var siteAttributes: SiteAttributes? = null

    @Json(name = "pageUrl")
    var pageUrl: String? = null

    /**
     * The same Placement type used by NativeAdRequest, so both share its JSON shape.
     */
    @Json(name = "placements")
    var placements: List<Placement>? = null

    @Json(name = "idfa")
    var idfa: String? = null
}
