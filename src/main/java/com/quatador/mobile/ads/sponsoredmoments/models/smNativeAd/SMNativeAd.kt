/*
 * Turns a sponsored ad from one of three sources into one flat set of read-only display fields: a
 * YahooNativeAdUnit, the first content entry of a NativeAd response, or a DomainMatchAd.Ad. Each
 * constructor copies text, URLs and images, then works out the usage type, touch-point hotspots,
 * carousel entries and action URLs the views read. Only the first constructor keeps
 * yahooNativeAdUnit. The notify and tracking methods check it first and forward to it; otherwise
 * they use the per-card NativeAdBeacon list or open a web view with context. That context is
 * assigned only by the second and third constructors, so those fallback paths depend on it.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.flurry.android.impl.ads.protocol.v14.NativeAsset
import com.flurry.android.impl.ads.protocol.v14.ViewabilityRule
import com.flurry.android.impl.ads.viewability.Viewability
import com.flurry.android.internal.IVideoState
import com.flurry.android.internal.SponsoredAd
import com.flurry.android.internal.YahooNativeAdAsset
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.beacons.impl.NativeAdBeacon
import com.quatador.mobile.ads.sponsoredmoments.models.AdViewTag
import com.quatador.mobile.ads.sponsoredmoments.models.AdViewTag.UsageType
import com.quatador.mobile.ads.sponsoredmoments.models.asset.ContainerAsset
import com.quatador.mobile.ads.sponsoredmoments.models.asset.Html3DAsset
import com.quatador.mobile.ads.sponsoredmoments.models.asset.MultiImageAsset
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.DomainMatchAd
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.NativeAd
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Assets
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Rules
import com.quatador.mobile.ads.sponsoredmoments.panorama.Hotspot
import com.quatador.mobile.ads.sponsoredmoments.panorama.Pair
import com.quatador.mobile.ads.sponsoredmoments.parser.NativeAdParsingUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.AdsUIUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Sponsored moments native ad
 */
class SMNativeAd {

    var mIsPassThrough = false
    var mImageBitmap: Bitmap? = null
    var mIsImageDownloaded = false
    var isPortrait3DHtml = false
    lateinit var context: Context
    var AS_TOUCHPOINT_VALUE = 6
    var AS_NON_TOUCHPOINT_VALUE = 3
    /**
     * Touch-point hotspots. The NativeAd constructor keys them by each touch point's position in
     * its asset list; the ad-unit constructor takes the map from the parsed AdViewTag.
     */
    var hotspotMap = HashMap<Int, Hotspot>()
        private set
    /**
     * Only the ad-unit constructor assigns this; the other sources leave it at 0.
     */
    var countdownTime: Long? = 0
        private set
    var usageTypeList = ArrayList<UsageType>()
        private set
    var usageType: UsageType = UsageType.UNKNOWN
        private set
    var multiImageAssetList = ArrayList<MultiImageAsset>()
        private set
    /**
     * Starts empty. It is replaced only when the source carries action URLs, and the first two
     * constructors give it to QuartileVideoBeacon after it is set.
     */
    var actionsUrlsMap: Map<String, String> = mapOf()
        private set
    /**
     * Filled only by the NativeAd constructor, with one beacon per carousel card or a single
     * beacon when there are none. List positions match carouselPosition in
     * setTrackingViewForCarouselCard, and notifyShown uses entry 0.
     */
    val nativeAdBeacons = ArrayList<NativeAdBeacon>()
    /**
     * Non-null only when the first constructor receives a non-null unit. Every notify method and
     * the delegating getters below branch on it.
     */
    var yahooNativeAdUnit: YahooNativeAdUnit? = null
        private set
    var adUnitId = 0
        private set
    var portraitImage: SMNativeAdImage? = null
        private set
    var portraitImageHeight: Int? = null
        private set
    var portraitImageWidth: Int? = null
        private set
    var portraitImageUrl: String? = null
        private set
    var ctaButtonString: String? = null
        private set
    var ctaUrlString: String? = null
        private set
    var ctaHeadline: String? = null
        private set
    var sponsor: String? = null
        private set
    var summary: String? = null
        private set
    /**
     * Assigned only when a source with content is given; reading it before that throws
     * UninitializedPropertyAccessException, as lateinit does.
     */
    lateinit var creativeId: String
        private set
    var adUnitSection: String? = null
        private set
    var appName: String? = null
        private set
    var appInfo: String? = null
        private set
    var ratingCount = 0
        private set
    /**
     * The NativeAd path stores appRating / 5.0, so a rating of 4.5 becomes 0.9. The ad-unit path
     * copies ratingPercent as it is.
     */
    var ratingPercent = 0.0
        private set
    var ratingString: String? = null
        private set
    var isVideoAd = false
        private set
    var landingPageUrl: String? = null
        private set
    var objectiveType: String? = null
        private set
    var clickUrl: String? = null
        private set
    var panoramaUrl: String? = null
        private set
    var playableMomentsUrl: String? = null
        private set
    var arMomentsBackground: String? = null
        private set
    var landingUrl: String? = null
        private set
    var bgColor: String? = null
        private set
    var carouselPortraitBG: String? = null
        private set
    var feedbackConfigUrl: String? = null
        private set
    var adChoicesUrl: String? = null
        private set
    var feedbackBeaconUrl: String? = null
        private set
    var m3DHtmlObj: Html3DAsset? = null
        private set
    var containerObj: ContainerAsset? = null
        private set
    var preTapFormat: String? = null
        private set
    var postTapFormat: String? = null
        private set
    var quartileVideoBeacon: QuartileVideoBeacon? = null
        private set
    var scrolling = false
        private set
    var hasAudio = false
        private set
    var advertiserId: String? = null
        private set
    var image180By180: SMNativeAdImage? = null
        private set
    var image82By82: SMNativeAdImage? = null
        private set
    var image1200By627: SMNativeAdImage? = null
        private set
    var image627By627: SMNativeAdImage? = null
        private set
    var secHqImage: SMNativeAdImage? = null
        private set
    var portraitBackgroundImage: SMNativeAdImage? = null
        private set
    var portraitBackgroundImageHeight: Int? = null
        private set
    var portraitBackgroundImageWidth: Int? = null
        private set
    var portraitBackgroundImageUrl: String? = null
        private set
    var ctaButtonBgColor: String? = null
        private set
    var videoAssets: List<Assets>? = null
        private set
    var impressionBeacon: String? = null
        private set
    var rules: Rules? = null
        private set

    /**
     * A null unit leaves every property at its default, and context and creativeId stay
     * uninitialized.
     */
    constructor(yahooNativeAdUnit: YahooNativeAdUnit?) {
        if (yahooNativeAdUnit != null) {
            this.yahooNativeAdUnit = yahooNativeAdUnit
            adUnitId = yahooNativeAdUnit.adUnitData.id
            // All four portrait fields come from the same image, so they are set together or not
            // at all.
            if (yahooNativeAdUnit.portraitImage != null) {
                portraitImage = SMNativeAdImage(yahooNativeAdUnit.portraitImage)
                portraitImageHeight = yahooNativeAdUnit.portraitImage.height
                portraitImageWidth = yahooNativeAdUnit.portraitImage.width
                portraitImageUrl = yahooNativeAdUnit.portraitImage.url.toString()
            }
            ctaButtonString = yahooNativeAdUnit.callToActionSection.callToActionText
            ctaUrlString = yahooNativeAdUnit.clickUrl
            ctaHeadline = yahooNativeAdUnit.headline
            sponsor = yahooNativeAdUnit.sponsor
            summary = yahooNativeAdUnit.summary
            creativeId = yahooNativeAdUnit.id
            countdownTime = yahooNativeAdUnit.countdownTime
            adUnitSection = yahooNativeAdUnit.adUnitSection
            appName = yahooNativeAdUnit.appName
            appInfo = yahooNativeAdUnit.appInfo
            ratingCount = yahooNativeAdUnit.ratingCount
            ratingPercent = yahooNativeAdUnit.ratingPercent
            ratingString = yahooNativeAdUnit.ratingString
            isVideoAd = yahooNativeAdUnit.isVideoAd
            landingPageUrl = yahooNativeAdUnit.landingPageUrl
            // The parsed tag is required here: the `!!` makes a null result throw
            // NullPointerException before any of the tag-derived fields below are set.
            val adViewTag: AdViewTag =
                NativeAdParsingUtils.parseYahooNativeAdUnitToAdViewTag(yahooNativeAdUnit)!!
            objectiveType = adViewTag.getObjectiveType()
            clickUrl = adViewTag.getClickUrl()
            panoramaUrl = adViewTag.getPanoramaUrl()
            playableMomentsUrl = adViewTag.getPlayableMomentsUrl()
            arMomentsBackground = adViewTag.getARMomentsBackground()
            landingUrl = adViewTag.getLandingUrl()
            bgColor = adViewTag.getBgColor()
            usageTypeList = adViewTag.getUsageTypeList()
            hotspotMap = adViewTag.getHotSpotMap()
            carouselPortraitBG = adViewTag.getCarouselPortraitBG()
            feedbackConfigUrl = adViewTag.getFeedbackConfigUrl()
            feedbackBeaconUrl = adViewTag.getFeedbackBeaconUrl()
            usageType = adViewTag.getUsageType()
            m3DHtmlObj = adViewTag.get3DHtmlObj()
            containerObj = adViewTag.getContainerObj()
            preTapFormat = adViewTag.getPreTapFormat()
            postTapFormat = adViewTag.getPostTapFormat()
            multiImageAssetList = adViewTag.getMultiImageAssetList()
            actionsUrlsMap = adViewTag.getActionsUrlsMap()
            // Built after actionsUrlsMap is assigned on the line before, so the beacon gets this
            // ad's action URLs and not the empty default.
            quartileVideoBeacon = QuartileVideoBeacon(actionsUrlsMap)
            scrolling = adViewTag.getScrolling()
            hasAudio = adViewTag.getHasAudio()
            advertiserId = adViewTag.getAdvertiserId()
            adChoicesUrl = adViewTag.getAdChoicesUrl()
            // Each image slot is wrapped only when the unit returns that size; a missing size
            // leaves the slot null.
            image180By180 = yahooNativeAdUnit.get180By180Image()?.let {
                SMNativeAdImage(it)
            }
            image82By82 = yahooNativeAdUnit.get82By82Image()?.let {
                SMNativeAdImage(it)
            }
            image1200By627 = yahooNativeAdUnit.get1200By627Image()?.let {
                SMNativeAdImage(it)
            }
            image627By627 = yahooNativeAdUnit.get627By627Image()?.let {
                SMNativeAdImage(it)
            }
        }
    }

    /**
     * URLEncoder.encode declares UnsupportedEncodingException for the hotspot beacon labels below.
     * Only the first entry of getAdContent() is read, and a null content entry leaves the object
     * mostly unset.
     */
    @Throws(UnsupportedEncodingException::class, MalformedURLException::class)
    constructor(nativeAd: NativeAd, context: Context) {
        this.context = context
        val adcontent = nativeAd.getAdContent()?.get(0)
        if (adcontent != null) {
            // Only the first portrait image is used. The null-or-empty check guards the `!!` and
            // the [0] access.
            if (!adcontent.portraitImageAssets.isNullOrEmpty()) {
                val image = adcontent.portraitImageAssets!![0]
                portraitImage = SMNativeAdImage(image)
                portraitImageHeight = image.height
                portraitImageWidth = image.width
                portraitImageUrl = image.url
            }
            if (!adcontent.portraitBackgroundImageAssets.isNullOrEmpty()) {
                val image = adcontent.portraitBackgroundImageAssets!![0]
                portraitBackgroundImage = SMNativeAdImage(image)
                portraitBackgroundImageHeight = image.height
                portraitBackgroundImageWidth = image.width
                portraitBackgroundImageUrl = image.url
            }
            ctaButtonString = adcontent.callToAction
            ctaUrlString = adcontent.clickUrl
            // The CTA background colour and bgColor below both come from the portrait
            // call-to-action style, so the two are always equal on this path.
            ctaButtonBgColor = adcontent.portraitStyles?.callToAction?.bgColor
            ctaHeadline = adcontent.title
            sponsor = adcontent.publisher
            summary = adcontent.summary
            creativeId = adcontent.id.toString()
            adUnitSection = nativeAd.adUnitSection
            appName = adcontent.appName
            ratingCount = adcontent.appReviewCount
            // Scales the rating to a fraction so it matches the ad-unit path's ratingPercent
            // field.
            ratingPercent = adcontent.appRating / 5.0
            videoAssets = adcontent.assets
            // This is an exact match, unlike the contains checks used for usageType. A format such
            // as "VIDEO_PORTRAIT" leaves isVideoAd false but still takes the VIDEO branch below.
            isVideoAd = "VIDEO" == adcontent.preTapAdFormat
            landingPageUrl = adcontent.landingPageUrl
            objectiveType = adcontent.objective
            clickUrl = adcontent.clickUrl
            var panoramaImageAssets = adcontent.panoramaImageAssets
            if (null != panoramaImageAssets) {
                panoramaUrl = panoramaImageAssets[0].url
            }
            landingUrl = adcontent.landingPageUrl
            bgColor = adcontent.portraitStyles?.callToAction?.bgColor
            var hotSpotMap = HashMap<Int, Hotspot>()
            var panoramaTouchPointAssets = adcontent.panoramaTouchPointAssets
            // Falls back to portrait touch points only when the panorama list is null; an empty
            // panorama list is kept and yields no hotspots.
            if (null == panoramaTouchPointAssets) {
                panoramaTouchPointAssets = adcontent.portraitTouchPointAssets
            }
            // The first internal impression and click URLs are templates for each hotspot's
            // beacons. From here on, `clickUrl` in this scope means this local template and not
            // the property assigned above.
            var imrUrl = adcontent.actionUrls?.imprInternal?.get(0)
            var clickUrl = adcontent.actionUrls?.clickInternal?.get(0)
            if (null != panoramaTouchPointAssets) {
                for (i in 0 until panoramaTouchPointAssets.size) {
                    val tpAsset = panoramaTouchPointAssets[i]
                    val id = tpAsset.id
                    val imgUrl = tpAsset.secHqImage?.url
                    val tpLandingUrl = tpAsset.landingPageUrl
                    val tpIcon = tpAsset.secTouchPointIcons?.get(0)?.url
                    // Replaces a placeholder of the form "&lb=$(word)" with an encoded event
                    // label. For id 7, the label "et:tp_open|id:7" is encoded as
                    // "et%3Atp_open%7Cid%3A7". A template without the placeholder passes through
                    // unchanged, and a null template gives a null beacon.
                    val iconBeaconUrl = imrUrl?.replace(
                        "&lb=\\$\\(\\w+\\)".toRegex(),
                        "&lb=" +
                                URLEncoder.encode(
                                    String.format("et:tp_open|id:%s", id),
                                    StandardCharsets.UTF_8.name()
                                )
                    )
                    // Same substitution on the click template, with a tp_clickout label, so the
                    // open and click-out beacons differ only in the event name.
                    val landingBeaconUrl = clickUrl?.replace(
                        "&lb=\\$\\(\\w+\\)".toRegex(),
                        "&lb=" +
                                URLEncoder.encode(
                                    String.format("et:tp_clickout|id:%s", id),
                                    StandardCharsets.UTF_8.name()
                                )
                    )
                    // These defaults apply only when the touch point has no style. When a style is
                    // present, each of x, y, w and h must be non-null, or the `!!` throws.
                    var x = -100
                    var y = -100
                    var w = 75
                    var h = 75
                    val style = tpAsset.style
                    if (null != style) {
                        x = style.x!!
                        y = style.y!!
                        w = style.w!!
                        h = style.h!!
                    }
                    // The loop index serves both as the hotspot's index in the builder and as its
                    // map key, so hotspots keep the order of the asset list.
                    val hotspotBuild =
                        Hotspot.Builder(Pair(x.toFloat(), y.toFloat()), i)
                    hotspotBuild
                        .setImageUrl(imgUrl)
                        .setHotspotIcon(tpIcon)
                        .setType(1)
                        .setIconBeaconUrl(iconBeaconUrl)
                        .setLandingBeaconUrl(landingBeaconUrl)
                        .setLandingUrl(tpLandingUrl)
                        .setIconDimensions(w, h)
                        .setPassThrough(true)
                    val hotspot: Hotspot = hotspotBuild.build()
                    hotSpotMap[i] = hotspot
                }
            }
            // Assigned after the loop, so hotspotMap is replaced in one step, with an empty map
            // when there are no touch points.
            hotspotMap = hotSpotMap
            carouselPortraitBG = adcontent.secOrigImage?.url
            feedbackBeaconUrl = adcontent.adFeedbackBeacon
            feedbackConfigUrl = adcontent.adFeedBackConfigUrl
            // Checks run in order and the first match wins: CAROUSEL, PANORAMA, VIDEO, PORTRAIT,
            // then 3D. "PORTRAIT_VIDEO" therefore takes the VIDEO branch. That branch reads the
            // first asset's usageType, and if it is neither video value, or there are no assets,
            // the type stays UNKNOWN.
            var uType = UsageType.UNKNOWN
            val preTapAdFormat = adcontent.preTapAdFormat
            if (preTapAdFormat != null) {
                if (preTapAdFormat.contains("CAROUSEL")) {
                    uType = UsageType.MULTI_IMAGE
                } else if (preTapAdFormat.contains("PANORAMA")) {
                    uType = UsageType.IMAGE_PANORAMA
                } else if (preTapAdFormat.contains("VIDEO")) {
                    if (adcontent.assets?.get(0)?.usageType.equals("VIDEO_PRIMARY")) {
                        uType = UsageType.VIDEO_PRIMARY
                    } else if (adcontent.assets?.get(0)?.usageType.equals("VIDEO_PORTRAIT")) {
                        uType = UsageType.VIDEO_PORTRAIT
                    }
                } else if (preTapAdFormat.contains("PORTRAIT")) {
                    uType = UsageType.IMAGE_PORTRAIT
                } else if (preTapAdFormat.contains("3D")) {
                    uType = UsageType.HTML_3D
                }
            }
            usageType = uType
            // An Html3DAsset is created only when 3D assets exist. Its URL comes from the first
            // media entry of the first 3D asset, and its colours come from the portrait container
            // and CTA styles. Otherwise m3DHtmlObj stays null.
            var htmlObj: Html3DAsset? = null
            val assets3D = adcontent.assets3D
            if (null != assets3D && !assets3D.isEmpty()) {
                htmlObj = Html3DAsset()
                val mediaInfo = assets3D[0].mediaInfo
                if (mediaInfo != null && mediaInfo.size > 0) {
                    htmlObj.html3DUrl = mediaInfo[0].url
                }
                htmlObj.htmlBgGradient1 =
                    adcontent.portraitStyles?.container?.bgColorGradientLinear1
                htmlObj.htmlBgGradient2 =
                    adcontent.portraitStyles?.container?.bgColorGradientLinear2
                htmlObj.htmlTextColor =
                    adcontent.portraitStyles?.container?.textColor
                htmlObj.htmlCTABgColor =
                    adcontent.portraitStyles?.callToAction?.bgColor
            }
            m3DHtmlObj = htmlObj
            // Created even when no styles exist, so containerObj is non-null on this path,
            // although its colour fields may be null.
            val containerAsset = ContainerAsset()
            containerAsset.bgGradient1 =
                adcontent.portraitStyles?.container?.bgColorGradientLinear1
            containerAsset.bgGradient2 =
                adcontent.portraitStyles?.container?.bgColorGradientLinear2
            containerAsset.textColor = adcontent.portraitStyles?.container?.textColor
            containerObj = containerAsset
            preTapFormat = adcontent.preTapAdFormat
            postTapFormat = adcontent.postTapAdFormat
            // One carousel entry per cluster. The cluster's list index is its position, and its
            // images are the first of the sec-HQ and sec-large image lists.
            val assetList = ArrayList<MultiImageAsset>()
            val clusterList = adcontent.clusters
            if (null != clusterList) {
                for (i in 0 until clusterList.size) {
                    val cluster = clusterList[i]
                    assetList.add(
                        MultiImageAsset(
                            i,
                            cluster.callToAction,
                            cluster.clickUrl,
                            cluster.title,
                            cluster.landingPageUrl,
                            cluster.summary,
                            cluster.secHqImageAssets?.get(0)?.url,
                            cluster.secLargeImageAssets?.get(0)?.url,
                            cluster.assetId
                        )
                    )
                }
            }
            multiImageAssetList = assetList
            // Replaces the empty default only when action URLs exist. The quartile beacon on the
            // next lines gets whichever map results.
            if (null != adcontent.actionUrls) {
                actionsUrlsMap = adcontent.actionUrls?.toHashMap()!!
            }
            quartileVideoBeacon = QuartileVideoBeacon(actionsUrlsMap)
            // The `== true` comparison makes a missing asset or a null hasAudio count as false.
            hasAudio = adcontent.assets?.get(0)?.hasAudio == true
            // The thumbnail list needs the null-or-empty check before the [0] access; the other
            // image slots below are single optional images.
            image180By180 = if (!adcontent.secThumbnailImageAssets.isNullOrEmpty()) {
                SMNativeAdImage(adcontent.secThumbnailImageAssets!![0])
            } else {
                null
            }
            image82By82 = adcontent.secImage?.let {
                SMNativeAdImage(it)
            }
            image1200By627 = adcontent.hqImage?.let {
                SMNativeAdImage(it)
            }
            image627By627 = adcontent.secOrigImage?.let {
                SMNativeAdImage(it)
            }
            secHqImage = adcontent.secHqImage?.let {
                SMNativeAdImage(it)
            }
            impressionBeacon = adcontent.beacon
            rules = adcontent.rules
            // Beacons are created last, so every field above is already set when `this` is passed
            // to them. Creating one per carousel card keeps beacon positions aligned with
            // multiImageAssetList positions.
            if (assetList.size > 0) {
                for (i in assetList.indices) {
                    nativeAdBeacons.add(NativeAdBeacon(this, nativeAd.adUnitSection))
                }
            } else {
                nativeAdBeacons.add(NativeAdBeacon(this, nativeAd.adUnitSection))
            }
        }
    }

    @Throws(MalformedURLException::class)
    constructor(domainMatchAd: DomainMatchAd.Ad, sectionId: String, context: Context) {
        this.context = context
        val adcontent = domainMatchAd.tagObject
        if (adcontent != null) {
            portraitImage = null
            ctaButtonString = adcontent.callToAction
            ctaUrlString = adcontent.clickUrl
            ctaHeadline = adcontent.headline
            sponsor = domainMatchAd.sponsoredBy
            summary = adcontent.summary
            creativeId = domainMatchAd.creativeId.toString()
            adUnitSection = sectionId
            isVideoAd = "VIDEO" == domainMatchAd.preTapAdFormat
            landingPageUrl = domainMatchAd.landingPageUrl
            objectiveType = adcontent.objective
            clickUrl = adcontent.clickUrl
            landingUrl = domainMatchAd.landingPageUrl

            carouselPortraitBG = adcontent.secOrigImg
            feedbackBeaconUrl = adcontent.adFeedbackBeacon
            feedbackConfigUrl = adcontent.afbCfgUrl
            // Order: CAROUSEL first, then a first asset whose usageType contains MULTI_IMAGE, then
            // PANORAMA, then PORTRAIT. Because VIDEO is checked before PORTRAIT, "VIDEO_PORTRAIT"
            // stays UNKNOWN.
            var uType = UsageType.UNKNOWN
            val preTapAdFormat = domainMatchAd.preTapAdFormat
            if (preTapAdFormat != null) {
                if (preTapAdFormat.contains("CAROUSEL")) {
                    uType = UsageType.MULTI_IMAGE
                } else if (domainMatchAd.tagObject?.assets?.get(0)?.usageType?.contains("MULTI_IMAGE") == true) {
                    uType = UsageType.MULTI_IMAGE
                } else if (preTapAdFormat.contains("PANORAMA")) {
                    uType = UsageType.IMAGE_PANORAMA
                } else {
                    if (preTapAdFormat.contains("VIDEO")) {
                        // video formats keep UNKNOWN
                    } else if (preTapAdFormat.contains("PORTRAIT")) {
                        uType = UsageType.IMAGE_PORTRAIT
                    }
                }
            }
            usageType = uType
            preTapFormat = domainMatchAd.preTapAdFormat
            postTapFormat = domainMatchAd.postTapAdFormat

            // Each asset must have mediaInfo with at least two entries, the high-quality URL at
            // index 0 and the original at index 1, and a non-null assetIndex. Unlike the NativeAd
            // path, the position comes from assetIndex and not from list order.
            val assetList = ArrayList<MultiImageAsset>()
            val assets = adcontent.assets
            if (assets != null) {
                for (asset in assets) {
                    val mediaInfo = asset.mediaInfo!!
                    val hqUrl = mediaInfo[0].url
                    val origUrl = mediaInfo[1].url
                    val index = asset.assetIndex!!
                    val cta = asset.callToAction
                    val clickUrl = asset.clickUrl
                    val title = asset.headline
                    val landingPageUrl = asset.landingPageUrl
                    val summary = asset.summary
                    assetList.add(
                        MultiImageAsset(
                            index,
                            cta,
                            clickUrl,
                            title,
                            landingPageUrl,
                            summary,
                            hqUrl,
                            origUrl
                        )
                    )
                }
            }
            multiImageAssetList = assetList
            // Sets the map only when action URLs exist; with none, actionsUrlsMap stays the empty
            // default.
            if (null != domainMatchAd.actionUrls) {
                domainMatchAd.actionUrls?.let {
                    actionsUrlsMap = it.toHashMap()
                }
            }
            hasAudio = false
            // These images are built from URL strings with explicit sizes. URL() throws
            // MalformedURLException, as declared on this constructor, and when a URL is present
            // its width and height must be non-null.
            image82By82 = adcontent.image?.let {
                SMNativeAdImage(
                    URL(it),
                    adcontent.imageWidth!!,
                    adcontent.imageHeight!!
                )
            }
            image1200By627 = adcontent.hqImage?.let {
                SMNativeAdImage(
                    URL(it),
                    adcontent.hqImageWidth!!,
                    adcontent.hqImageHeight!!
                )
            }
            image627By627 = adcontent.origImg?.let {
                SMNativeAdImage(
                    URL(it),
                    adcontent.origImgWidth!!,
                    adcontent.origImgHeight!!
                )
            }
        }
    }

    /**
     * Builds a new Viewability on every call from the rule list below, so it reflects the current
     * rules value.
     */
    fun getAdViewAbility(): Viewability {
        return Viewability(adViewabilityRules)
    }

    /**
     * Returns exactly one rule, either derived from the static definition or the fallback, so the
     * list is never empty or null despite the nullable type. The static definition's d is
     * multiplied by 1000 (d = 2 gives 2000L), c and a become true when non-zero, and p and t pass
     * through unchanged.
     */
    val adViewabilityRules: List<ViewabilityRule>?
        get() {
            val viewabilityRules: MutableList<ViewabilityRule> = ArrayList<ViewabilityRule>()
            var hasVisibilityRule = false
            if (rules != null) {
                val viewabilityDefStatic = rules!!.viewabilityDefStatic
                if (viewabilityDefStatic != null) {
                    hasVisibilityRule = true
                    val continuous = viewabilityDefStatic.c != 0
                    val audible = viewabilityDefStatic.a != 0
                    viewabilityRules.add(
                        ViewabilityRule(
                            0,
                            viewabilityDefStatic.d * 1000L,
                            viewabilityDefStatic.p,
                            continuous,
                            audible,
                            viewabilityDefStatic.t
                        )
                    )
                }
            }
            // fall back to a default rule when the ad carries none
            if (!hasVisibilityRule) {
                viewabilityRules.add(
                    ViewabilityRule(
                        0,
                        1000L,
                        50,
                        true,
                        false,
                        0
                    )
                )
            }
            return viewabilityRules
        }

    /**
     * This getter and the four after it forward to the ad unit and give null for ads from the
     * other two sources.
     */
    val videoSection: YahooNativeAdUnit.VideoSection?
        get() = if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.videoSection
        } else {
            null
        }

    val videoState: IVideoState?
        get() = if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.videoState
        } else {
            null
        }

    val assetList: List<YahooNativeAdAsset>?
        get() = if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.assetList
        } else {
            null
        }

    val nativeAdAssets: List<NativeAsset>?
        get() = if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.adUnitData.nativeAdAssets
        } else {
            null
        }

    val sponsoredAsset: SponsoredAd?
        get() = if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.sponsoredAdAsset
        } else {
            null
        }

    /**
     * This flag and the other constant flags below are false whatever the source; only isTileAd
     * reads the ad unit.
     */
    val isDMAd: Boolean
        get() = false

    val is360Ad: Boolean
        get() = false

    val isNativeUpgrade: Boolean
        get() = false

    val isExpandable: Boolean
        get() = false

    val isCollectionMoments: Boolean
        get() = false

    val isLargeCard: Boolean
        get() = false

    val isDisplayAd: Boolean
        get() = false

    val isTileAd: Boolean
        get() = if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.isTileAd
        } else {
            false
        }

    val isPlayableMomentAd: Boolean
        get() = false

    /**
     * A constant null, not derived from the internal impression URL that the NativeAd constructor
     * reads.
     */
    val imprInternal: String?
        get() = null

    /**
     * Without an ad unit, only the first beacon reports the impression. This does nothing when the
     * beacon list is empty, as for domain-match ads.
     */
    fun notifyShown(container: View?, adParams: SMNativeAdParams) {
        if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.notifyShown(adParams.toYahooNativeAdParams(), container)
        } else {
            if (nativeAdBeacons.size > 0) nativeAdBeacons.get(0)
                .notifyShown(adParams.toYahooNativeAdParams(), container)
        }
    }

    /**
     * Events are forwarded only when an ad unit is present; otherwise this does nothing.
     */
    fun notifyEvent(event: Int, adParams: SMNativeAdParams) {
        if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.notifyEvent(event, adParams.toYahooNativeAdParams())
        }
    }

    /**
     * Without an ad unit, a carousel position opens that entry's landing page and must be a valid
     * index into multiImageAssetList. With no position, the CTA URL is opened. Both fallbacks read
     * context.
     */
    fun notifyClicked(adParams: SMNativeAdParams) {
        val carouselPosition = adParams.carouselPosition
        if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.notifyClicked(adParams.toYahooNativeAdParams())
        } else if (null != carouselPosition) {
            MiscUtilsKt.launchNativeAdWebView(
                context,
                multiImageAssetList[carouselPosition].landingPageUrl
            )
        } else {
            MiscUtilsKt.launchNativeAdWebView(context, ctaUrlString)
        }
    }

    /**
     * Only ads backed by an ad unit report CTA clicks here; for the other sources this does
     * nothing.
     */
    fun notifyCallToActionClicked(adParams: SMNativeAdParams) {
        if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.notifyCallToActionClicked(adParams.toYahooNativeAdParams())
        }
    }

    /**
     * Ads from the other two sources go to the shared ad-icon handler with context.
     */
    fun notifyAdIconClicked() {
        if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.notifyAdIconClicked()
        } else {
            AdsUIUtils.notifyAdIconClicked(context)
        }
    }

    /**
     * A non-empty URL takes precedence even when an ad unit exists. An empty string falls back to
     * the same routing as the overload without arguments.
     */
    fun notifyAdIconClicked(adChoicesUrl: String) {
        if (adChoicesUrl.isNotEmpty()) {
            AdsUIUtils.notifyAdIconClickedWithUrl(context, adChoicesUrl)
        } else {
            if (null != yahooNativeAdUnit) {
                yahooNativeAdUnit!!.notifyAdIconClicked()
            } else {
                AdsUIUtils.notifyAdIconClicked(context)
            }
        }
    }

    /**
     * Without an ad unit, carouselPosition indexes nativeAdBeacons, which holds one beacon per
     * cluster or a single beacon, so only positions below that count are valid. A null position
     * does nothing.
     */
    fun setTrackingViewForCarouselCard(container: View, adParams: SMNativeAdParams) {
        if (null != yahooNativeAdUnit) {
            yahooNativeAdUnit!!.setTrackingViewForCarouselCard(
                container,
                adParams.toYahooNativeAdParams()
            )
        } else {
            if (nativeAdBeacons.size > 0) {
                val carouselPosition = adParams.carouselPosition
                if (null != carouselPosition) {
                    nativeAdBeacons[carouselPosition].setTrackingViewForCarouselCard(
                        container,
                        adParams.toYahooNativeAdParams()
                    )
                }
            }
        }
    }

    /**
     * Each constant carries a short lowercase label in adType; nothing in this class reads them.
     */
    enum class SMAdTypes(val adType: String) {
        SPONSORED_MOMENTS_AD_IMAGE("image"), SPONSORED_MOMENTS_AD_VIDEO("video"), SPONSORED_MOMENTS_AD_PANORAMA(
            "panorama"
        ),
        SPONSORED_MOMENTS_AD_PLAYABLE("playable"), SPONSORED_MOMENTS_AD_AR("ar"), SPONSORED_MOMENTS_3D_HTML(
            "3d"
        ),
        SPONSORED_MOMENTS_COLLECTIONS("collection"), SPONSORED_MOMENTS_DISPLAY("display");
    }

    companion object {
    }
}
