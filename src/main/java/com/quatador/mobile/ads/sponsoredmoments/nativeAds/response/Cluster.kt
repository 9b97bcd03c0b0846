/*
 * Mutable holder for one cluster entry in the ad response: title, link, summary, click and landing
 * page URLs, call-to-action text, asset identifiers, two lists of AdImage and a Style. Each
 * property is nullable and stays null unless the JSON provides its key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Cluster {
    @Json(name = "secHqImageAssets")
    var secHqImageAssets: List<AdImage>? = null

    @Json(name = "secLargeImageAssets")
    var secLargeImageAssets: List<AdImage>? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "link")
    var link: String? = null

    @Json(name = "summary")
    var summary: String? = null

    @Json(name = "usageType")
    var usageType: String? = null

    @Json(name = "assetId")
    var assetId: String? = null

    @Json(name = "assetIndex")
    var assetIndex: String? = null

    @Json(name = "clickUrl")
    var clickUrl: String? = null

    @Json(name = "landingPageUrl")
    var landingPageUrl: String? = null

    @Json(name = "callToAction")
    var callToAction: String? = null

    @Json(name = "styles")
    var styles: Style? = null
}
