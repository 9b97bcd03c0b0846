/*
 * A Moshi model for a nested JSON ad response, read as DomainMatchAd, then result, then cards,
 * then each card's data, then one response block, then its ads. Every class uses generated
 * adapters. Every JSON-mapped property is a var with a default, nearly all nullable, so a missing
 * key leaves null (or false) and callers must null-check each level. The "tag" value of each ad
 * arrives as a JSON string; setting tagString parses it into an AdTag held in tagObject, so the
 * string must be assigned before tagObject is read.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * Root of the response; only the "result" key is mapped, and other top-level keys are skipped by
 * Moshi's default handling of unknown names.
 */
@JsonClass(generateAdapter = true)
class DomainMatchAd {
    @Json(name = "result")
    var result: Result? = null

    @JsonClass(generateAdapter = true)
    class Result {
        @Json(name = "message")
        var message: Message? = null

        /**
         * An absent "cards" key leaves null, while an empty JSON array gives an empty list, so
         * callers must handle both.
         */
        @Json(name = "cards")
        var cards: List<Card>? = null
    }

    @JsonClass(generateAdapter = true)
    class Message {
        @Json(name = "id")
        var id: String? = null
    }

    @JsonClass(generateAdapter = true)
    class Card {
        @Json(name = "source")
        var source: String? = null

        @Json(name = "vertical")
        var vertical: String? = null

        @Json(name = "ttl")
        var ttl: String? = null

        @Json(name = "data")
        var data: Data? = null
    }

    /**
     * Holds one response block under a single fixed key; any other keys inside "data" are ignored,
     * so a block under a different key leaves number null.
     */
    @JsonClass(generateAdapter = true)
    class Data {
        @Json(name = "5682471") // the JSON key is numeric, so it can't be used as the property name
        var number: ResponseData? = null
    }

    @JsonClass(generateAdapter = true)
    class ResponseData {
        @Json(name = "userIp")
        var userIp: String? = null

        @Json(name = "userCountry")
        var userCountry: String? = null

        @Json(name = "userGender")
        var userGender: String? = null

        @Json(name = "userAge")
        var userAge: Int? = null

        @Json(name = "adsRequested")
        var adsRequested: Int? = null

        @Json(name = "totalAds")
        var totalAds: Int? = null

        @Json(name = "status")
        var status: String? = null

        /**
         * The Kotlin name differs from the JSON key, so code reading latency gets the
         * "adserverLatency" value.
         */
        @Json(name = "adserverLatency")
        var latency: Float? = null

        @Json(name = "totalLatency")
        var totalLatency: Float? = null

        @Json(name = "serverIp")
        var serverIp: String? = null

        @Json(name = "version")
        var version: String? = null

        @Json(name = "section")
        var section: Section? = null

        @Json(name = "ads")
        var ads: List<Ad>? = null
    }

    @JsonClass(generateAdapter = true)
    class Section {
        @Json(name = "id")
        var id: String? = null
    }

    @JsonClass(generateAdapter = true)
    class Ad {
        @Json(name = "beacon")
        var beacon: String? = null

        @Json(name = "bidUSD")
        var bidUSD: Float? = null

        @Json(name = "ccCode")
        var ccCode: String? = null

        @Json(name = "clickProbability")
        var clickProbability: Float? = null

        @Json(name = "displayUrl")
        var displayUrl: String? = null

        @Json(name = "index")
        var index: Int? = null

        @Json(name = "landingPageUrl")
        var landingPageUrl: String? = null

        @Json(name = "creativeId")
        var creativeId: Long? = null

        /**
         * Mapped from "normalizedEcpm", so ecpm carries that value rather than a field named
         * "ecpm".
         */
        @Json(name = "normalizedEcpm")
        var ecpm: Float? = null

        @Json(name = "sponsoredBy")
        var sponsoredBy: String? = null

        @Json(name = "postTapAdFormat")
        var postTapAdFormat: String? = null

        @Json(name = "preTapAdFormat")
        var preTapAdFormat: String? = null

        @Json(name = "priceType")
        var priceType: String? = null

        @Json(name = "rsc")
        var rsc: Float? = null

        @Json(name = "rules")
        var rules: Rules? = null

        @Json(name = "actionUrls")
        var actionUrls: ActionUrls? = null

        // Setting the raw tag JSON also parses it into tagObject
        @Json(name = "tag")
        var tagString: String? = null
            /**
             * Each assignment stores the text and then builds a fresh Moshi instance to parse it
             * as AdTag. A null value sets tagObject to null. Text that is not valid AdTag JSON
             * makes fromJson throw.
             */
            @Throws(IOException::class)
            set(value) {
                // The backing field is written before parsing, so if fromJson throws, tagString
                // already holds the new text while tagObject keeps its earlier value.
                field = value
                val moshi = Moshi.Builder().build()
                val tagAdapter = moshi.adapter(AdTag::class.java)
                // For a non-null string of "null", fromJson yields null, so tagObject can be null
                // even when tagString is not.
                tagObject = if (field != null) tagAdapter.fromJson(field!!) else null
            }

        /**
         * Holds the result of the latest tagString parse. Assigning it directly does not update
         * tagString, so the two can disagree.
         */
        var tagObject: AdTag? = null
    }

    @JsonClass(generateAdapter = true)
    class ActionUrls {
        /**
         * Kept as an array in JSON order; only its first element is used by toHashMap.
         */
        @Json(name = "IMPR_INTERNAL")
        var imprInternal: Array<String>? = null
        /**
         * Builds a map with at most one entry. For ["a","b"] it returns {"IMPR_INTERNAL"="a"},
         * dropping "b". For a null or empty array it returns an empty map, so callers must check
         * for a missing key rather than null.
         */
        fun toHashMap(): HashMap<String, String> {
            val hashMap = HashMap<String, String>()
            if (imprInternal != null && imprInternal!!.isNotEmpty()) {
                hashMap["IMPR_INTERNAL"] = imprInternal!![0]
            }
            return hashMap
        }
    }

    @JsonClass(generateAdapter = true)
    class Rules {
        @Json(name = "viewabilityDefStatic")
        var staticRule: ViewAbilityRule? = null
    }

    @JsonClass(generateAdapter = true)
    class ViewAbilityRule {
        @Json(name = "c")
        var c: Int? = null

        @Json(name = "p")
        var p: Int? = null

        @Json(name = "d")
        var d: Int? = null
    }

    @JsonClass(generateAdapter = true)
    class AdTag {
        @Json(name = "ad_feedback_beacon")
        var adFeedbackBeacon: String? = null

        @Json(name = "advertiser_id")
        var advertiserId: String? = null

        @Json(name = "afb_cfg_url")
        var afbCfgUrl: String? = null

        /**
         * Parsed from the tag JSON, not the outer response, so it is only filled once tagString
         * has been set and parsed.
         */
        @Json(name = "assets")
        var assets: Array<Assets>? = null

        @Json(name = "callToAction")
        var callToAction: String? = null

        @Json(name = "clickUrl")
        var clickUrl: String? = null

        @Json(name = "creativeLanguage")
        var creativeLanguage: String? = null

        /**
         * Non-nullable with a default of false, so a missing key leaves false. With generated
         * Kotlin adapters, an explicit JSON null here throws instead of parsing.
         */
        @Json(name = "dpaDeepLinking")
        var dpaDeepLinking: Boolean = false

        @Json(name = "headline")
        var headline: String? = null

        @Json(name = "hqImage")
        var hqImage: String? = null

        @Json(name = "hqImageHeight")
        var hqImageHeight: Int? = null

        @Json(name = "hqImageWidth")
        var hqImageWidth: Int? = null

        @Json(name = "image")
        var image: String? = null

        @Json(name = "imageHeight")
        var imageHeight: Int? = null

        @Json(name = "imageWidth")
        var imageWidth: Int? = null

        @Json(name = "landingUrl")
        var landingUrl: String? = null

        @Json(name = "objective")
        var objective: String? = null

        @Json(name = "origImg")
        var origImg: String? = null

        @Json(name = "origImgHeight")
        var origImgHeight: Int? = null

        @Json(name = "origImgWidth")
        var origImgWidth: Int? = null

        @Json(name = "secHqImage")
        var secHqImage: String? = null

        @Json(name = "secImage")
        var secImage: String? = null

        @Json(name = "secOrigImg")
        var secOrigImg: String? = null

        @Json(name = "source")
        var source: String? = null

        @Json(name = "sponsoredByLabel")
        var sponsoredByLabel: String? = null

        @Json(name = "summary")
        var summary: String? = null

        @Json(name = "textInImageOverlapSecHqImage")
        var textInImageOverlapSecHqImage: String? = null

        @Json(name = "textInImageOverlapSecOrigImg")
        var textInImageOverlapSecOrigImg: String? = null

        @Json(name = "textInImagePctSecHqImage")
        var textInImagePctSecHqImage: String? = null

        @Json(name = "textInImagePctSecOrigImg")
        var textInImagePctSecOrigImg: String? = null

        @Json(name = "thirdPartyTrackingClickUrl")
        var thirdPartyTrackingClickUrl: String? = null

        @Json(name = "thumbnailImage")
        var thumbnailImage: String? = null

        @Json(name = "thumbnailImageHeight")
        var thumbnailImageHeight: Int? = null

        @Json(name = "thumbnailImageWidth")
        var thumbnailImageWidth: Int? = null

        @Json(name = "uuid")
        var uuid: String? = null
    }

    @JsonClass(generateAdapter = true)
    class Assets {
        @Json(name = "assetId")
        var assetId: Long? = null

        @Json(name = "assetIndex")
        var assetIndex: Int? = null

        @Json(name = "callToAction")
        var callToAction: String? = null

        @Json(name = "clickUrl")
        var clickUrl: String? = null

        @Json(name = "headline")
        var headline: String? = null

        @Json(name = "landingPageUrl")
        var landingPageUrl: String? = null

        @Json(name = "summary")
        var summary: String? = null

        @Json(name = "usageType")
        var usageType: String? = null

        /**
         * Each asset may list several media entries with their own sizes and types. A null array
         * means the key was absent.
         */
        @Json(name = "mediaInfo")
        var mediaInfo: Array<MediaInfo>? = null
    }

    @JsonClass(generateAdapter = true)
    class MediaInfo {
        @Json(name = "height")
        var height: Int? = null

        @Json(name = "width")
        var width: Int? = null

        @Json(name = "contentLabel")
        var contentLabel: String? = null

        @Json(name = "contentType")
        var contentType: String? = null

        @Json(name = "url")
        var url: String? = null
    }
}
