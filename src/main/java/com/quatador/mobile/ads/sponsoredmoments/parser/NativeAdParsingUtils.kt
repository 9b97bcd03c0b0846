/*
 * Turns a native ad unit's "adView" asset JSON into a single AdViewTag, and records its
 * "objective" value. parseYahooNativeAdUnitToAdViewTag reads tag-level metadata and action
 * beacons, then walks the "assets" array in order. For each asset it calls resolveUsageType, then
 * applyStyles and addTouchpointHotspots when those keys exist. All helpers mutate the same
 * AdViewTag, so order matters: usage resolution runs first so a 3D HTML object exists before
 * styles are applied, and clickUrl is set before hotspots fall back to it. extractMediaUrls is the
 * shared lookup that maps each mediaInfo contentLabel to its url for a content-type pattern.
 */
package com.quatador.mobile.ads.sponsoredmoments.parser

import android.text.TextUtils
import android.util.Log
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.models.AdViewTag
import com.quatador.mobile.ads.sponsoredmoments.models.asset.ContainerAsset
import com.quatador.mobile.ads.sponsoredmoments.models.asset.Html3DAsset
import com.quatador.mobile.ads.sponsoredmoments.models.asset.MultiImageAsset
import com.quatador.mobile.ads.sponsoredmoments.panorama.Hotspot
import com.quatador.mobile.ads.sponsoredmoments.panorama.Pair
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * [NativeAdParsingUtils] provides functionality to parse NativeAdUnits's
 * containing `adView` JSON into [AdViewTag] objects.
 */

object NativeAdParsingUtils {
    const val QUERY_PARAM_BEACON = "beacon"
    const val QUERY_PARAM_CTA_LINK = "ctaLink"
    const val QUERY_PARAM_LANDING_PAGE_LINK = "landingPageUrl"
    const val PLAY_STORE_BASE_URL = "https://play.google.com/store/apps/details?id="
    const val NO_RD_KEY = "rd"
    const val NO_RD_VALUE = "0"

    /**
     * Copies color styles from one asset's "styles" object onto the shared tag. optString yields
     * an empty string for a missing key, so absent colors become "" rather than null, and the log
     * fires only for a non-empty value.
     */
    private fun applyStyles(adViewTag: AdViewTag, adViewJSON: JSONObject) {
        adViewJSON.optJSONObject("styles")?.let { stylesJsonObj ->
            stylesJsonObj.optJSONObject("callToAction")?.let { callToActionJsonObj ->
                adViewTag.bgColor = callToActionJsonObj.optString("bgColor")
                if (adViewTag.bgColor != null && adViewTag.bgColor?.isEmpty() == false) {
                    Log.d(AdViewTag.TAG, "Found BgColor for callToAction: " + adViewTag.bgColor)
                }
            }

            // Branches on this asset's own usageType. The 3D HTML object exists only if an HTML_3D
            // asset was resolved earlier, because resolveUsageType runs just before this for each
            // asset.
            when (adViewJSON.optString("usageType")) {
                AdViewTag.UsageType.CTA.type -> {
                    if (adViewTag.get3DHtmlObj() != null) {
                        adViewTag.get3DHtmlObj()?.htmlCTABgColor = stylesJsonObj.optString("bgColor")
                    }
                    // CTA colors reach the container only if an earlier CONTAINER asset created
                    // it; otherwise they are dropped.
                    if (adViewTag.containerObj != null) {
                        adViewTag.containerObj!!.ctaBgColor = stylesJsonObj.optString("bgColor")
                    }
                }

                AdViewTag.UsageType.CONTAINER.type -> {
                    if (adViewTag.get3DHtmlObj() != null) {
                        adViewTag.get3DHtmlObj()?.htmlBgGradient1 = stylesJsonObj.optString("bgColorGradientLinear1")
                        adViewTag.get3DHtmlObj()?.htmlBgGradient2 = stylesJsonObj.optString("bgColorGradientLinear2")
                        adViewTag.get3DHtmlObj()?.htmlTextColor = stylesJsonObj.optString("textColor")
                    }
                    // Each CONTAINER asset installs a fresh ContainerAsset, replacing any earlier
                    // one along with a ctaBgColor already set on it.
                    adViewTag.containerObj = ContainerAsset()
                    adViewTag.containerObj!!.bgGradient1 = stylesJsonObj.optString("bgColorGradientLinear1")
                    adViewTag.containerObj!!.bgGradient2 = stylesJsonObj.optString("bgColorGradientLinear2")
                    adViewTag.containerObj!!.textColor = stylesJsonObj.optString("textColor")
                }

                else -> {}
            }
        }
    }

    /**
     * Builds one Hotspot for each touchpoint that has a "secTouchpointIcon" image and stores it
     * under the touchpoint's array index, so a later asset with touchpoints overwrites entries at
     * the same index. Parse errors are not caught here and end the caller's walk over the
     * remaining assets.
     */
    private fun addTouchpointHotspots(adViewTag: AdViewTag, adViewJSON: JSONObject,
                                           impressionBeacon: String?, clickBeacon: String?) {
        // The value is read as a string and reparsed; the caller only calls this when the key
        // exists, since an empty string would throw.
        val touchPointArray = JSONArray(adViewJSON.optString("touchpoints", ""))
        for (i in 0..<touchPointArray.length()) {
            touchPointArray.optJSONObject(i)?.let { touchpoint ->
                val initialRegex = "^image/\\w+"
                val imageUrls = extractMediaUrls(initialRegex, touchpoint)
                val hotSpotIcon = imageUrls["secTouchpointIcon"]
                val hotSpotImage = imageUrls["secHqImage"]

                // Replace Beacon
                val hid = touchpoint.optString("id", "")
                // Passes a pattern for a literal "&lb=$(NAME)" macro and a URL-encoded label: for
                // id "7", et:tp_open|id:7 encodes to et%3Atp_open%7Cid%3A7. The click beacon gets
                // et:tp_clickout the same way.
                val hotSpotIconBeacon: String? = adViewTag.replaceMacro(impressionBeacon, "&lb=\\$\\(\\w+\\)", URLEncoder.encode(String.format("et:tp_open|id:%s", hid), StandardCharsets.UTF_8.name()))
                val hotSpotLandingBeacon: String? = adViewTag.replaceMacro(clickBeacon, "&lb=\\$\\(\\w+\\)", URLEncoder.encode(String.format("et:tp_clickout|id:%s", hid), StandardCharsets.UTF_8.name()))

                // Replace landing Url
                hotSpotIcon?.let { tIcon ->
                    var landingUrl: String? = touchpoint.optString("clickUrl", "")
                    // Falls back to the tag's clickUrl, which the caller sets before walking the
                    // assets.
                    if (TextUtils.isEmpty(landingUrl)) {
                        landingUrl = adViewTag.clickUrl
                    }

                    //Extract co-ordinates
                    var defaultDim = 75
                    // Without "styles", a hotspot sits at (-100, -100) with a 75 by 75 icon.
                    val defaultCoord = (-100).toString()
                    var x: Int = defaultCoord.toInt()
                    var y: Int = defaultCoord.toInt()
                    var w: Int = defaultDim
                    var h: Int = defaultDim
                    if (touchpoint.has("styles")) {
                        val hotspotStyle = touchpoint.getJSONObject("styles")
                        // Each value goes through toInt, so "40" parses, but a fractional value
                        // such as 12.5 comes back as "12.5" and throws NumberFormatException,
                        // which ends the whole asset walk.
                        x = hotspotStyle.optString("x", defaultCoord).toInt()
                        y = hotspotStyle.optString("y", defaultCoord).toInt()
                        w = hotspotStyle.optString("w", "" + defaultDim).toInt()
                        h = hotspotStyle.optString("h", "" + defaultDim).toInt()
                    }
                    // The touchpoint index serves both as the id given to the builder and as the
                    // map key.
                    val builder = Hotspot.Builder(Pair(x.toFloat(), y.toFloat()), i)
                    builder.setImageUrl(hotSpotImage)
                            .setHotspotIcon(tIcon)
                            .setType(1)
                            .setIconBeaconUrl(hotSpotIconBeacon)
                            .setLandingBeaconUrl(hotSpotLandingBeacon)
                            .setLandingUrl(landingUrl)
                            .setIconDimensions(w, h)
                            .setPassThrough(true)

                    Log.d(AdViewTag.TAG, "hotspot image - " + hotSpotImage)
                    Log.d(AdViewTag.TAG, "hotspot icon - " + tIcon)
                    Log.d(AdViewTag.TAG, "hotspot icon beacon - " + hotSpotIconBeacon)
                    Log.d(AdViewTag.TAG, "hotspot landing url - $landingUrl")
                    Log.d(AdViewTag.TAG, "hotspot dimensions W - $w H - $h")
                    Log.d(AdViewTag.TAG, "hotspot co-ordinates X - $x Y - $y")

                    adViewTag.hotSpotMap[i] = builder.build()
                }
            }
        }
    }

    /**
     * Maps the asset's usageType string to an enum, stores the media URLs that type needs on the
     * tag, and returns the enum for usageTypeList. Most branches also set adViewTag.usageType, so
     * the last such asset wins. HTML_PRIMARY and MULTI_IMAGE return UNKNOWN and leave
     * adViewTag.usageType untouched.
     */
    private fun resolveUsageType(adViewTag: AdViewTag, adViewJSON: JSONObject, i: Int): AdViewTag.UsageType {
        var usageType = AdViewTag.UsageType.UNKNOWN
        val usageTypeStr = adViewJSON.optString("usageType")
        if (usageTypeStr == AdViewTag.UsageType.IMAGE_PANORAMA.type) {
            usageType = AdViewTag.UsageType.IMAGE_PANORAMA
            val initialRegex = "^image/\\w+"
            val imageUrls = extractMediaUrls(initialRegex, adViewJSON)
            adViewTag.panoramaUrl = imageUrls["secOrigImagePanorama"]
            adViewTag.usageType = usageType
            Log.d(AdViewTag.TAG, "Panorama url - ${adViewTag.panoramaUrl}")
        } else if (usageTypeStr == AdViewTag.UsageType.IMAGE_PORTRAIT_BG.type) {
            usageType = AdViewTag.UsageType.IMAGE_PORTRAIT_BG
            val initialRegex = "^image/\\w+"
            val imageUrls = extractMediaUrls(initialRegex, adViewJSON)
            adViewTag.setCarouselPortraitBG(imageUrls["secOrigImagePortrait"])
            adViewTag.usageType = usageType
        } else if (usageTypeStr == AdViewTag.UsageType.IMAGE_PORTRAIT.type) {
            usageType = AdViewTag.UsageType.IMAGE_PORTRAIT
            adViewTag.usageType = usageType
        } else if (usageTypeStr == AdViewTag.UsageType.HTML_PLAYABLE.type) {
            usageType = AdViewTag.UsageType.HTML_PLAYABLE
            var initialRegex = "^text/html"
            val imageUrls = extractMediaUrls(initialRegex, adViewJSON)
            adViewTag.playableMomentsUrl = imageUrls["secHtmlPlayable"]
            // When no text/html entry is labeled secHtmlPlayable, entries typed plain/html are
            // tried next.
            if (adViewTag.playableMomentsUrl == null) {
                initialRegex = "^plain/html"
                val imageUrlsForPlain = extractMediaUrls(initialRegex, adViewJSON)
                adViewTag.playableMomentsUrl = imageUrlsForPlain["secHtmlPlayable"]
            }
            // With no playable URL under either type, the asset counts as UNKNOWN and
            // adViewTag.usageType keeps its earlier value.
            if (adViewTag.playableMomentsUrl == null) {
                return AdViewTag.UsageType.UNKNOWN
            }

            val playableMomentsPassThroughUrl = "yahooNativeAdUnit.packageName"
            adViewTag.updatePlayableMomentsPassThroughUrl(playableMomentsPassThroughUrl)
            adViewTag.usageType = usageType
        } else if (usageTypeStr == AdViewTag.UsageType.HTML_PRIMARY.type) {
            var initialRegex = "^text/html"
            val imageUrls = extractMediaUrls(initialRegex, adViewJSON)
            // Looks up the label IMAGE_PORTRAIT among HTML-typed entries, with the same plain/html
            // fallback.
            adViewTag.setARMomentsBackground(imageUrls["IMAGE_PORTRAIT"])
            if (adViewTag.getARMomentsBackground() == null) {
                initialRegex = "^plain/html"
                val imageUrlsForPlain = extractMediaUrls(initialRegex, adViewJSON)
                adViewTag.setARMomentsBackground(imageUrlsForPlain["IMAGE_PORTRAIT"])
            }
        } else if (usageTypeStr == AdViewTag.UsageType.HTML_3D.type) {
            usageType = AdViewTag.UsageType.HTML_3D
            adViewTag.usageType = usageType
            // Replaces any earlier 3D object, so a later applyStyles call can set colors on this
            // one.
            adViewTag.set3DHtmlObj(Html3DAsset())
            val initialRegex = "^text/html"
            val imageUrls = extractMediaUrls(initialRegex, adViewJSON)
            adViewTag.get3DHtmlObj()?.html3DUrl = imageUrls["sec3DHtml"]
        } else if (usageTypeStr == AdViewTag.UsageType.MULTI_IMAGE.type) {
            // Stores the asset index i with each item; the media list is scanned twice, once for
            // each label.
            val imageAsset = MultiImageAsset(i, adViewJSON.optString("callToAction"), adViewJSON.optString("clickUrl"), adViewJSON.optString("headline"), adViewJSON.optString("landingPageUrl"), adViewJSON.optString("summary"), extractMediaUrls("^image/\\w+", adViewJSON)["secHqImage"], extractMediaUrls("^image/\\w+", adViewJSON)["secLargeImage"])
            adViewTag.multiImageAssetList.add(imageAsset)
        } else if (usageTypeStr == AdViewTag.UsageType.VIDEO_PORTRAIT.type) {
            usageType = AdViewTag.UsageType.VIDEO_PORTRAIT
            adViewTag.usageType = usageType
            // Both flags default to false when absent.
            adViewTag.setScrolling(adViewJSON.optBoolean("scrolling", false))
            adViewTag.setHasAudio(adViewJSON.optBoolean("hasAudio", false))
        } else if (usageTypeStr == AdViewTag.UsageType.VIDEO_PRIMARY.type) {
            usageType = AdViewTag.UsageType.VIDEO_PRIMARY
            adViewTag.usageType = usageType
            adViewTag.setScrolling(adViewJSON.optBoolean("scrolling", false))
            adViewTag.setHasAudio(adViewJSON.optBoolean("hasAudio", false))
        }
        return usageType
    }

    /**
     * Collects contentLabel to url for each mediaInfo entry whose contentType fully matches regEx.
     * Kotlin's matches needs the whole string to match, so "^image/\\w+" accepts image/png but not
     * image/svg+xml. Entries missing a label, type or url are skipped, a repeated label keeps the
     * last url, and no mediaInfo gives an empty map.
     */
    fun extractMediaUrls(regEx: String, adViewJSON: JSONObject): HashMap<String, String> {
        val urls = HashMap<String, String>()
        if (adViewJSON.has("mediaInfo")) {
            // mediaInfo is read as a string and reparsed; any non-object element makes
            // getJSONObject throw.
            val info = JSONArray(adViewJSON.getString("mediaInfo"))
            for (id in 0 until info.length()) {
                val obj = info.getJSONObject(id)
                if (!obj.has("contentLabel") || !obj.has("contentType")) {
                    continue
                }
                if (obj.getString("contentType").matches(Regex(regEx))) {
                    if (obj.has("url")) {
                        urls[obj.getString("contentLabel")] = obj.getString("url")
                    }
                }
            }
        }
        return urls
    }

    /**
     * Several adView assets would all write into the same tag. A failure inside an adView asset is
     * logged and keeps the fields already set, so a partly filled tag is returned instead of an
     * exception.
     */
    fun parseYahooNativeAdUnitToAdViewTag(yahooNativeAdUnit: YahooNativeAdUnit): AdViewTag {
        var impressionsArray = JSONArray()
        // Stays an empty array unless actionUrls is present, and becomes null when actionUrls
        // lacks CLICK_INTERNAL, which makes clickBeacon null.
        var clicksArray: JSONArray? = JSONArray()
        val adViewTag = AdViewTag()
        var assetsArray: JSONArray? = null
        for (asset in yahooNativeAdUnit.assetList) {
            val assetName = asset.name
            if (assetName != null && assetName == "adView") {
                try {
                    val adViewJSON = JSONObject(asset.value)
                    // A missing "tag" yields an empty string, which JSONObject rejects, so the
                    // catch below skips the rest of this asset.
                    val adViewTagsJSON = JSONObject(adViewJSON.optString("tag", ""))
                    adViewTag.feedbackBeaconUrl = adViewTagsJSON.optString("ad_feedback_beacon", "")
                    adViewTag.feedbackConfigUrl = adViewTagsJSON.optString("afb_cfg_url", "")
                    adViewTag.advertiserId = adViewTagsJSON.optString("advertiser_id", "")
                    adViewTag.adChoicesUrl = adViewTagsJSON.optString("adChoicesUrl", "")
                    adViewTag.preTapFormat = adViewJSON.optString("preTapAdFormat", "")
                    adViewTag.postTapFormat = adViewJSON.optString("postTapAdFormat", "")

                    // All asset collections
                    val tagsJSON = JSONObject(adViewJSON.optString("tag", ""))
                    if (tagsJSON.has("assets")) {
                        assetsArray = JSONArray(tagsJSON.optString("assets", ""))
                    }

                    // Retrieve impression and click beacon urls
                    val adUrlsJsonObject = adViewJSON.optJSONObject("actionUrls")
                    if (adUrlsJsonObject != null && adUrlsJsonObject.length() > 0) {
                        impressionsArray = adUrlsJsonObject.optJSONArray("IMPR_INTERNAL") ?: JSONArray()
                        clicksArray = adUrlsJsonObject.optJSONArray("CLICK_INTERNAL")
                    }

                    // Only the first beacon in each list is used, and an empty list gives "".
                    val impressionBeacon = impressionsArray.optString(0, "")
                    val clickBeacon = clicksArray?.optString(0, "")
                    adViewTag.landingUrl = tagsJSON.optString("landingUrl", "")
                    adViewTag.clickUrl = tagsJSON.optString("clickUrl", "")
                    // Records the first URL of every array-valued action key and skips keys whose
                    // value is not an array.
                    val actionItr = adUrlsJsonObject?.keys() ?: emptyList<String>().iterator()
                    while (actionItr.hasNext()) {
                        val actionKey = actionItr.next()
                        if (actionKey != null) {
                            adUrlsJsonObject?.optJSONArray(actionKey)?.let { array ->
                                adViewTag.actionsUrlsMap[actionKey] = array.optString(0, "")
                            }
                        }
                    }

                    // Parse assets based on usage type
                    assetsArray?.let {
                        for (i in 0 until it.length()) {
                            // Each asset is copied through a string round trip before the helpers
                            // receive it.
                            val assetObject = JSONObject(it.getJSONObject(i).toString())
                            // Usage is resolved before styles and touchpoints, so those steps see
                            // the objects it creates.
                            val usageType = resolveUsageType(adViewTag, assetObject, i)
                            if (assetObject.has("styles")) {
                                applyStyles(adViewTag, assetObject)
                            }
                            if (assetObject.has("touchpoints")) {
                                addTouchpointHotspots(adViewTag, assetObject, impressionBeacon, clickBeacon)
                            }
                            // Appended once per asset, so the list index matches the asset index
                            // until an exception stops the loop.
                            adViewTag.usageTypeList.add(usageType)
                        }
                    }
                } catch (exception: Exception) {
                    Log.e(AdViewTag.TAG, "Exception parsing Adview tag - " + exception.message)
                }
            }
            // Checked separately from adView, so a single asset list can supply both.
            if (assetName != null && assetName == "objective") {
                try {
                    adViewTag.objectiveType = asset.value
                } catch (exception: Exception) {
                    Log.e(AdViewTag.TAG, "Exception parsing Objective tag - " + exception.message)
                }
            }
        }
        return adViewTag
    }
}
