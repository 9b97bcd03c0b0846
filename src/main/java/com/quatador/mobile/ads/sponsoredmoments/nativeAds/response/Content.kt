/*
 * Holds one parsed ad content entry: text, link and tracking strings, many image and touch-point
 * asset lists, styles, rules and a nested Content__1 under the key content. Every property is a
 * mutable var with a default, so an instance exists before any key is read and a missing key keeps
 * its default. The @Json names are the exact, case-sensitive wire keys, and in places they differ
 * from the Kotlin names. @JsonClass(generateAdapter = true) makes Moshi use an adapter class named
 * after the type with a JsonAdapter suffix.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Content {

    @Json(name = "summary")
    var summary: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "secHqImage")
    var secHqImage: AdImage? = null

    @Json(name = "actionUrls")
    var actionUrls: ActionUrls? = null

    @Json(name = "assets")
    var assets: List<Assets>? = null

    @Json(name = "image")
    var image: AdImage? = null

    /**
     * The wire key is all lowercase hqimage while the property is hqImage, so renaming either side
     * alone breaks the mapping.
     */
    @Json(name = "hqimage")
    var hqImage: AdImage? = null

    @Json(name = "hqImageAssets")
    var hqImageAssets: List<AdImage>? = null

    @Json(name = "origImage")
    var origImage: AdImage? = null

    @Json(name = "origImageAssets")
    var origImageAssets: List<AdImage>? = null

    @Json(name = "secImage")
    var secImage: AdImage? = null

    @Json(name = "secOrigImage")
    var secOrigImage: AdImage? = null

    @Json(name = "portraitImageAssets")
    var portraitImageAssets: List<AdImage>? = null

    @Json(name = "portraitBackgroundImageAssets")
    var portraitBackgroundImageAssets: List<AdImage>? = null

    @Json(name = "panoramaImageAssets")
    var panoramaImageAssets: List<AdImage>? = null

    @Json(name = "portraitTouchPointAssets")
    var portraitTouchPointAssets: List<TouchPoint>? = null

    @Json(name = "panoramaTouchPointAssets")
    var panoramaTouchPointAssets: List<TouchPoint>? = null

    @Json(name = "logoImageAssets")
    var logoImageAssets: List<AdImage>? = null

    @Json(name = "iconImageAssets")
    var iconImageAssets: List<AdImage>? = null

    @Json(name = "secLowResImageAssets")
    var secLowResImageAssets: List<AdImage>? = null

    @Json(name = "secThumbnailImageAssets")
    var secThumbnailImageAssets: List<AdImage>? = null

    @Json(name = "imprTrackingUrls")
    var imprTrackingUrls: List<String>? = null

    @Json(name ="portraitStyles")
    var portraitStyles: Styles? = null

    /**
     * The singular key cluster fills the plural clusters property.
     */
    @Json(name = "cluster")
    var clusters: List<Cluster>? = null

    @Json(name = "assets3D")
    var assets3D: List<Assets>? = null

    @Json(name = "status")
    var status: Int? = null

    @Json(name = "id")
    var id: String? = null

    @Json(name = "alias")
    var alias: String? = null

    /**
     * The nested object under the key content has its own type, Content__1, not this class.
     */
    @Json(name = "content")
    var content: Content__1? = null

    @Json(name = "meta")
    var meta: Meta? = null

    @Json(name = "isSmAd")
    var isSmAd: Boolean? = null

    @Json(name = "adFeedbackBeacon")
    var adFeedbackBeacon: String? = null

    /**
     * The key is spelled adFeedBackConfigUrl, with a capital B unlike adFeedbackBeacon above, and
     * it must match the response exactly.
     */
    @Json(name = "adFeedBackConfigUrl")
    var adFeedBackConfigUrl: String? = null

    @Json(name = "advertiserId")
    var advertiserId: String? = null

    @Json(name = "beacon")
    var beacon: String? = null

    @Json(name = "callToAction")
    var callToAction: String? = null

    @Json(name = "ccCode")
    var ccCode: String? = null

    @Json(name = "clickUrl")
    var clickUrl: String? = null

    @Json(name = "landingPageUrl")
    var landingPageUrl: String? = null

    @Json(name = "lImage")
    var lImage: Boolean? = null

    @Json(name = "link")
    var link: String? = null

    @Json(name = "objective")
    var objective: String? = null

    @Json(name = "appName")
    var appName: String? = null

    /**
     * This and appRating are the only non-null properties, defaulting to 0 and 0.0, so a response
     * without the key cannot be told apart from a real zero.
     */
    @Json(name = "appReviewCount")
    var appReviewCount: Int = 0

    @Json(name = "appRating")
    var appRating: Double = 0.0

    @Json(name = "postTapAdFormat")
    var postTapAdFormat: String? = null

    @Json(name = "preTapAdFormat")
    var preTapAdFormat: String? = null

    @Json(name = "publisher")
    var publisher: String? = null

    @Json(name = "rules")
    var rules: Rules? = null

    @Json(name = "sponsoredByLabel")
    var sponsoredByLabel: String? = null

    @Json(name = "sponsoredSuppress")
    var sponsoredSuppress: String? = null
}
