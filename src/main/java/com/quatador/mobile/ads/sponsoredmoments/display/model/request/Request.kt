/*
 * Mutable JSON model for the top-level request: page descriptors, a product version, site
 * attributes, a page URL, the list of placements and an idfa value. All of them are nullable and
 * stay null until set.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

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
    @Json(name = "placements")
    var placements: List<Placement>? = null
    @Json(name = "idfa")
    var idfa: String? = null
}
