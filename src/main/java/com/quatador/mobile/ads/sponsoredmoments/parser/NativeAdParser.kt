/*
 * Turns ad payloads into sponsored-moments ad objects. The inputs are lists of YahooNativeAdUnit,
 * a single NativeAd, or a JSON string that Moshi reads into DomainMatchAd; each is wrapped as
 * SMNativeAd and passed down an ordered chain of checks. The first branch whose SMAdManager flag
 * and assets match picks the SMAd subclass and sets its marker flags. Single units go to
 * createSMAd (or the near-copy inside getSMAdFromNativeAd). Lists of several units are tried as a
 * collections ad when there are at least five, then as a carousel, dynamic moments or native
 * upgrade ad. init must run first to set the shared application context, and a quota counter
 * limits image preloads.
 */
package com.quatador.mobile.ads.sponsoredmoments.parser

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.AdViewTag
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionsMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.models.GraphicalLargeCardAd
import com.quatador.mobile.ads.sponsoredmoments.models.PlayableMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.models.SM3DHtmlAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMDynamicMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMNativeUpgradeAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMPanoramaAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMVideoAd
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.DomainMatchAd
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.NativeAd
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import com.squareup.moshi.Moshi
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import kotlin.jvm.JvmName

object NativeAdParser {
    /**
     * Set only by init. The wrappers built from NativeAd and JSON ads read it, as do preloadImage
     * and panorama downloads, so any of those paths throws UninitializedPropertyAccessException if
     * init has not run.
     */
    private lateinit var mAppContext: Context

    /**
     * Simple class name used as the Log tag for the video debug lines and the JSON parse error.
     */
    private val tag = NativeAdParser::class.java.simpleName
    /**
     * How many more images may be preloaded.
     */
    private var imageDownloadQuota = 0

    /**
     * Create SM friendly units out of the sdk native ad units
     *
     * @param adUnitsList
     * @return SMAd object
     */
    private fun createAdFromUnits(adUnitsList: List<YahooNativeAdUnit>): SMAd? {
        // Starts null and is overwritten stage by stage (carousel large card, then dynamic
        // moments, then native upgrade), so the last stage that matches wins. Precondition: the
        // list is non-empty, since index 0 is read unconditionally.
        var smAd: SMAd? = null

        //Check the first ad unit, if it has a carousel preTapFormat (CAROUSEL_NO_BG/CAROUSEL_W_BG)
        //Obtain the list of multi image assets and set them appropriately
        val primaryNativeAd = SMNativeAd(adUnitsList[0])
        // Usage type and pre-tap format of the first unit decide the format for the whole group.
        val adUsage = primaryNativeAd.usageType
        val preTapAdFormat = primaryNativeAd.preTapFormat

        if (preTapAdFormat != null) {
            if (preTapAdFormat.contains("CAROUSEL")) { //Adding new Carousel Moments format
                // The large-card-carousel flag is checked before the plain large-card flag for the
                // same section. If both are on, the carousel variant is built; if neither is on,
                // this stage leaves smAd null.
                if (SMAdManager.getInstance().isLargeCardCarouselEnabled(adUnitsList[0].adUnitSection)) {
                    val multiImageAssets = primaryNativeAd.multiImageAssetList
                    val unitList = adUnitsList.map { SMNativeAd(it) }

                    // Every unit is wrapped again, so the card holds one SMNativeAd per unit
                    // alongside the first unit's multi-image assets.
                    smAd = GraphicalLargeCardAd(unitList, multiImageAssets)

                    smAd.setIsLargeCard(true)
                    smAd.setIsLargeCardCarousel(true)
                } else if (SMAdManager.getInstance().isLargeCardEnabled(adUnitsList[0].adUnitSection)) {
                    val multiImageAssets = primaryNativeAd.multiImageAssetList
                    val unitList = adUnitsList.map { SMNativeAd(it) }

                    smAd = GraphicalLargeCardAd(unitList, multiImageAssets)

                    smAd.setIsLargeCard(true)
                    smAd.setIsCarousel(true)
                }
            }
        }

        //A dynamic moments ad needs every unit to have the large display type
        var dynamicUnitCount = 0
        // Becomes true only when the dynamic stage ran and found no background URL; that is the
        // sole way the native upgrade stage below is reached.
        var noPortraitBgUrl = false
        // The count is checked inside the loop, so it can equal the size only on the last index
        // and only if every unit had displayType 2. For example, three units of type 2 count 1, 2,
        // 3 and the body runs once at index 2; if one unit has another type, the count stops at 2
        // and the body never runs.
        for (i in adUnitsList.indices) {
            if (adUnitsList[i].displayType == 2) {
                dynamicUnitCount++
            }

            if (dynamicUnitCount == adUnitsList.size && SMAdManager.getInstance().isDynamicMomentsAdsEnabled()) {
                var smAdsPortraitBgUrl : String? = null
                // The portrait background is taken from the first unit's carouselPortraitBG only
                // for IMAGE_PORTRAIT_BG usage; other usages go straight to the summary fallback.
                if(adUsage == AdViewTag.UsageType.IMAGE_PORTRAIT_BG) {
                    smAdsPortraitBgUrl = primaryNativeAd.carouselPortraitBG
                }
                if (smAdsPortraitBgUrl == null) {
                    //Fall back to the background url given after "DYNAMIC:" in the summary
                    try {
                        // Splitting on the "DYNAMIC:" marker and taking index 1 keeps the text
                        // between the first and second markers. For example, "DYNAMIC:bg" splits
                        // to ["", "bg"] and yields "bg". A summary without the marker gives one
                        // element and leaves the URL null.
                        if (adUnitsList != null && adUnitsList.isNotEmpty() && adUnitsList[0] != null) {
                            if (!TextUtils.isEmpty(adUnitsList[0].summary)) {
                                val arrayStrings = adUnitsList[0].summary.split("DYNAMIC:")
                                if (arrayStrings.size > 1) {
                                    smAdsPortraitBgUrl = arrayStrings[1]
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while reading the summary is printed and treated as no URL, so
                        // the flag below turns true.
                        e.printStackTrace()
                    }
                    // If the summary ends right after the marker, the URL is "" rather than null.
                    // The flag then stays false, and the emptiness check below also skips the
                    // dynamic ad, so neither later stage builds anything.
                    noPortraitBgUrl = smAdsPortraitBgUrl == null
                }

                if (!TextUtils.isEmpty(smAdsPortraitBgUrl)) {
                    // Replaces any carousel large card built earlier, pairing all wrapped units
                    // with the URL and the first unit's bgColor.
                    smAd = SMDynamicMomentsAd(adUnitsList.map {
                        SMNativeAd(it)
                    }, smAdsPortraitBgUrl,
                            primaryNativeAd.bgColor, true)
                }
            }
        }

        // Runs after the loop and needs the missing-background flag, the section's native upgrade
        // flag, and a CAROUSEL pre-tap format. When it matches it overrides whatever earlier
        // stages produced.
        if (noPortraitBgUrl && SMAdManager.getInstance().isNativeUpgradeEnabled(adUnitsList[0].adUnitSection)) {
            if (primaryNativeAd.preTapFormat != null &&
                    primaryNativeAd.preTapFormat!!.contains("CAROUSEL")) { //Adding Carousel Native Upgrade
                // The first unit is wrapped a second time as the container ad and paired with the
                // primary wrapper's containerObj.
                val smContainerAd = if (adUnitsList[0] != null) SMNativeAd(adUnitsList[0]) else null

                smAd = SMNativeUpgradeAd(smContainerAd, primaryNativeAd.containerObj)

                smAd.setIsNativeUpgrade(true)
            }
        }
        // Null when no stage matched, for example when every relevant flag is off; callers drop or
        // return that null.
        return smAd
    }


    /**
     * Create a SM friendly carousel ad from list of SMNativeAd
     *
     * @param smNativeAdsList all the ads that belong to the carousel
     * @return the carousel ad. If this function fails to find the carousel, it will return other card types or null
     */
    @JvmName("getCarouselAdWithNativeAdUnits")
    fun createCarouselAd(smNativeAdsList: ArrayList<SMNativeAd>): SMAd? {
        //Check the first ad unit, if it has a carousel preTapFormat (CAROUSEL_NO_BG/CAROUSEL_W_BG)
        //Obtain the list of multi image assets and set them appropriately
        val primaryNativeAd = smNativeAdsList.get(0)
        // Same staged selection as createAdFromUnits, but it works on units that are already
        // wrapped. It throws on an empty list because element 0 is read first.
        val adUsage = primaryNativeAd.usageType
        // Holds the latest stage's result; the carousel, dynamic moments and native upgrade stages
        // each may replace it in that order.
        var primaryAd: SMAd? = null

        if (primaryNativeAd.preTapFormat != null) {
            if (primaryNativeAd.preTapFormat!!.contains("CAROUSEL")) { //Adding new format for Carousel Moments
                // As with raw units, the carousel flag takes priority over the plain large-card
                // flag, and the same wrapped list is passed to the card.
                if (SMAdManager.getInstance().isLargeCardCarouselEnabled(primaryNativeAd.adUnitSection)) {
                    val multiImageAssets = primaryNativeAd.multiImageAssetList

                    primaryAd = GraphicalLargeCardAd(smNativeAdsList, multiImageAssets)

                    (primaryAd as GraphicalLargeCardAd).setIsLargeCard(true)
                    (primaryAd as GraphicalLargeCardAd).setIsLargeCardCarousel(true)
                } else if (SMAdManager.getInstance().isLargeCardEnabled(primaryNativeAd.adUnitSection)) {
                    val multiImageAssets = primaryNativeAd.multiImageAssetList

                    primaryAd = GraphicalLargeCardAd(smNativeAdsList, multiImageAssets)

                    (primaryAd as GraphicalLargeCardAd).setIsLargeCard(true)
                    (primaryAd as GraphicalLargeCardAd).setIsCarousel(true)
                }
            }
        }

        //Once all units are counted, try to build a dynamic moments ad
        var unitCount = 0
        // Set only when the dynamic stage looked for a background and found none; it gates the
        // native upgrade stage.
        var noPortraitBgUrl = false
        // Unlike createAdFromUnits, display types are not checked here. The counter reaches the
        // list size on the last element whenever the list is non-empty, so with the dynamic flag
        // on, the body runs exactly once. For example, four units count 1 to 4 and the body runs
        // on the fourth.
        for (nativeAd in smNativeAdsList) {
            unitCount++

            if (unitCount == smNativeAdsList.size && SMAdManager.getInstance().isDynamicMomentsAdsEnabled()) {
                var smAdsPortraitBgUrl : String? = null
                // The portrait background comes from the first wrapper only for IMAGE_PORTRAIT_BG
                // usage; otherwise the summary is parsed.
                if(adUsage == AdViewTag.UsageType.IMAGE_PORTRAIT_BG) {
                    smAdsPortraitBgUrl = primaryNativeAd.carouselPortraitBG
                }
                if(smAdsPortraitBgUrl == null) {
                    //Fall back to the background url given after "DYNAMIC:" in the summary
                    try {
                        if (smNativeAdsList != null && smNativeAdsList.isNotEmpty()) {
                            if (!TextUtils.isEmpty(primaryNativeAd.summary)) {
                                // summary is nullable here, so the split is null-safe. For
                                // example, "DYNAMIC:bg" gives ["", "bg"] and index 1 is used.
                                val arrayStrings = primaryNativeAd.summary?.split("DYNAMIC:")?.toTypedArray()
                                if (arrayStrings != null && arrayStrings.size > 1) {
                                    smAdsPortraitBgUrl = arrayStrings[1]
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while reading the summary is printed and counts as a missing
                        // background.
                        e.printStackTrace()
                    }
                    noPortraitBgUrl = smAdsPortraitBgUrl == null
                }

                // A non-empty URL makes a dynamic moments ad from the whole list and the first
                // wrapper's bgColor, replacing any carousel card.
                if (!TextUtils.isEmpty(smAdsPortraitBgUrl) && primaryNativeAd != null) {
                    primaryAd = SMDynamicMomentsAd(smNativeAdsList, smAdsPortraitBgUrl,
                            primaryNativeAd.bgColor, true)
                }
            }
        }

        //If no portrait background was found, check for Native Upgrade
        if (noPortraitBgUrl && SMAdManager.getInstance().isNativeUpgradeEnabled(primaryNativeAd.adUnitSection) && primaryNativeAd.preTapFormat != null) {
            // Unlike createAdFromUnits, the primary wrapper itself serves as the container ad
            // rather than a fresh wrapper.
            if (primaryNativeAd.preTapFormat!!.contains("CAROUSEL")) {
                primaryAd = SMNativeUpgradeAd(primaryNativeAd, primaryNativeAd.containerObj)

                (primaryAd as SMNativeUpgradeAd).setIsNativeUpgrade(true)
            }
        }

        //If none of the above checked pass, return whatever SMAd has been initialized
        return primaryAd
    }

    /**
     * Create a SM friendly collections ad from list of SMNativeAd
     *
     * @param smNativeAdsList all the ads that belong to the collection
     * @return the collections ad, or null if collections ads are not enabled
     */
    fun createCollectionsAd(smNativeAdsList: ArrayList<SMNativeAd>): CollectionsMomentsAd? {
        // Null unless one of the two collection paths below is enabled.
        var primaryAd: CollectionsMomentsAd? = null

        // Assets come from the first unit only; an empty list throws here.
        val multiImageAssets = smNativeAdsList.get(0).multiImageAssetList

        // The large-card path needs both the global large-card flag (no section) and the
        // collection large-card flag for the first unit's section. It is tried before the plain
        // collection flag.
        if (SMAdManager.getInstance().isLargeCardEnabled() && SMAdManager.getInstance().isCollectionLargeCardEnabled(smNativeAdsList[0].adUnitSection)) {
            // toMutableList gives the ad its own list. The last argument marks the large-card
            // form, and no portrait background is passed here.
            primaryAd = CollectionsMomentsAd(multiImageAssets, smNativeAdsList.toMutableList(), null, true)
            primaryAd.setIsLargeCard(true)
        } else if(SMAdManager.getInstance().isCollectionAdEnabled()) {
            var carouselPortraitBg : String? = null
            // In the plain collection form, the background is used only for IMAGE_PORTRAIT_BG
            // usage; otherwise null is passed.
            if(smNativeAdsList[0].usageType == AdViewTag.UsageType.IMAGE_PORTRAIT_BG) {
                carouselPortraitBg = smNativeAdsList[0].carouselPortraitBG
            }

            primaryAd = CollectionsMomentsAd(multiImageAssets, smNativeAdsList.toMutableList(), carouselPortraitBg, false)
        }

        return primaryAd
    }

    /**
     * Convenience function for sdk ad units to SMAd conversion
     *
     * @param nativeAd sdk native ad
     * @return SMAd object
     */
    private fun createSMAd(nativeAd: SMNativeAd): SMAd? {
        // Stays null when no branch fits, for example a 3D unit whose section has large cards
        // disabled. preloadImage accepts that null without acting.
        var smAd: SMAd? = null

        //Check if the card contains the crucial assets to be able to process into a card
        if (nativeAd.creativeId.isBlank() || !hasPortraitAssets(nativeAd)) {
            // This branch runs when creativeId is blank or no portrait asset group is complete
            // (see hasPortraitAssets). Only 3D, native upgrade and large card formats can be built
            // here, checked in that order.
            if (nativeAd.usageType == AdViewTag.UsageType.HTML_3D && SMAdManager.getInstance().is3DFormatEnabled(nativeAd.adUnitSection)) {
                val html3DObj = nativeAd.m3DHtmlObj

                if (SMAdManager.getInstance().isLargeCardEnabled(nativeAd.adUnitSection)) {
                    // The 3D large card is built even when m3DHtmlObj is null; only the URL setter
                    // is skipped.
                    smAd = GraphicalLargeCardAd(nativeAd)
                    smAd.setIsLargeCard(true)
                    smAd.setHasLargeCard3DHtml(true)

                    if (html3DObj != null) {
                        smAd.set3DHtmlUrl(html3DObj.html3DUrl)
                    }
                }
                preloadImage(smAd)
            } else if (isNativeUpgradeAd(nativeAd)) {
                // Built without containerObj, unlike the native upgrade in the complete-asset
                // branch.
                smAd = SMNativeUpgradeAd(nativeAd)
                smAd.setIsNativeUpgrade(true)

                preloadImage(smAd)
            } else if (isLargeCardAd(nativeAd)) {
                // The scrolling and plain video cases call the same constructor with the quartile
                // beacon; only a non-video, non-scrolling unit gets the simple card.
                if (nativeAd.scrolling && SMAdManager.getInstance().isScrollableVideoEnabled(nativeAd.adUnitSection)) {
                    smAd = GraphicalLargeCardAd(nativeAd, nativeAd.scrolling,
                            QuartileVideoBeacon(nativeAd.actionsUrlsMap))
                } else if (nativeAd.isVideoAd) {
                    smAd = GraphicalLargeCardAd(nativeAd, nativeAd.scrolling, QuartileVideoBeacon(nativeAd.actionsUrlsMap))
                } else {
                    smAd = GraphicalLargeCardAd(nativeAd)
                }

                smAd.setIsLargeCard(true)

                preloadImage(smAd)
            }
        } else { //If all the important assets are present, parse the card into appropriate object
            val creativeId = nativeAd.creativeId
            val usageType = nativeAd.usageType
            val hotspotMap = nativeAd.hotspotMap
            val portraitImage = nativeAd.portraitImage

            // hasPortraitAssets can pass through the background image or containerObj alone. Units
            // without a portrait image URL therefore skip this chain and fall to the 3D, native
            // upgrade and large card checks below.
            if (portraitImage != null && portraitImage.url != null) {

                // Video is checked first, so a video unit never becomes a panorama or playable ad
                // even if its summary has those prefixes.
                if (MiscUtils.isVideoAd(nativeAd, true)) {
                    Log.d(tag, "Yahoo Video Native Ad Unit: $nativeAd")
                    Log.d(tag, "Yahoo Video Ad Unit: " + nativeAd.creativeId)
                    Log.d(tag, "Yahoo Video Unit section: " + nativeAd.videoSection)
                    Log.d(tag, "Yahoo Video has audio: " + nativeAd.hasAudio)

                    if (nativeAd.scrolling && SMAdManager.getInstance().isScrollableVideoEnabled(nativeAd.adUnitSection)) {
                        smAd = SMVideoAd(nativeAd, nativeAd.scrolling,
                                QuartileVideoBeacon(nativeAd.actionsUrlsMap),
                                nativeAd.hasAudio)
                    } else {
                        smAd = SMVideoAd(nativeAd, nativeAd.hasAudio)
                    }
                    preloadImage(smAd)
                } else if (SMAdManager.getInstance().is360AdsEnabled(nativeAd.adUnitSection) && nativeAd.summary != null && nativeAd.summary!!.startsWith("360:")) {
                    smAd = SMPanoramaAd(nativeAd)
                    smAd.downloadPanoImage(mAppContext)
                } else if (SMAdManager.getInstance().is360AdsEnabled(nativeAd.adUnitSection) && usageType == AdViewTag.UsageType.IMAGE_PANORAMA) {
                    val panoramaUrl = nativeAd.panoramaUrl

                    // A panorama usage without a URL leaves smAd null.
                    if (panoramaUrl != null) {
                        smAd = SMPanoramaAd(nativeAd, hotspotMap, nativeAd.clickUrl, panoramaUrl)
                        smAd.set360Ad(true)
                        smAd.downloadPanoImage(mAppContext)
                    }
                } else if (SMAdManager.getInstance().isPlayableMomentsEnabled(nativeAd.adUnitSection) && nativeAd.summary != null && nativeAd.summary!!.startsWith("PLAYABLE:")) {
                    // Playable ads are not preloaded; the "PLAYABLE:" summary prefix wins over the
                    // HTML_PLAYABLE usage check below.
                    smAd = PlayableMomentsAd(nativeAd)
                    smAd.setPlayableMomentsAd(true)

                } else if (SMAdManager.getInstance().isPlayableMomentsEnabled(nativeAd.adUnitSection) && usageType == AdViewTag.UsageType.HTML_PLAYABLE) {
                    val htmlPlayableUrl = nativeAd.playableMomentsUrl

                    if (htmlPlayableUrl != null) {
                        smAd = PlayableMomentsAd(nativeAd, htmlPlayableUrl)
                        smAd.setPlayableMomentsAd(true)
                    }
                } else {
                    // Fallback for a portrait image that matched no special format.
                    smAd = SMAd(nativeAd)

                    // Hotspots apply only to IMAGE_PORTRAIT with a non-empty map; pass-through is
                    // switched on together with them.
                    if (usageType == AdViewTag.UsageType.IMAGE_PORTRAIT && hotspotMap.size > 0) { //Adding Hotspot processing
                        smAd.setHotspotMap(hotspotMap)
                        smAd.setPassThrough(true)
                    }

                    preloadImage(smAd)
                }
            } else if (usageType == AdViewTag.UsageType.HTML_3D && SMAdManager.getInstance().is3DFormatEnabled(nativeAd.adUnitSection)) {
                val html3DObj = nativeAd.m3DHtmlObj

                // With no portrait image, a 3D ad that has a first gradient color becomes a
                // portrait 3D ad. Otherwise it becomes a 3D large card if enabled; a null
                // m3DHtmlObj leaves smAd null.
                if (html3DObj != null) {//There is no bottom image, must have background gradient
                    if (html3DObj.htmlBgGradient1 != null) {
                        smAd = SM3DHtmlAd(nativeAd, nativeAd.m3DHtmlObj)
                        smAd.setPortrait3DHtml(true)
                    } else if (SMAdManager.getInstance().isLargeCardEnabled(nativeAd.adUnitSection)) {
                        smAd = GraphicalLargeCardAd(nativeAd)
                        smAd.setIsLargeCard(true)
                        smAd.setHasLargeCard3DHtml(true)

                        smAd.set3DHtmlUrl(html3DObj.html3DUrl)
                    }
                }

                preloadImage(smAd)
            } else if (isNativeUpgradeAd(nativeAd)) {
                // This branch passes containerObj, unlike the missing-asset branch above.
                smAd = SMNativeUpgradeAd(nativeAd, nativeAd.containerObj)
                smAd.setIsNativeUpgrade(true)

                preloadImage(smAd)
            } else if (isLargeCardAd(nativeAd)) {
                if (nativeAd.scrolling && SMAdManager.getInstance().isScrollableVideoEnabled(nativeAd.adUnitSection)) {
                    smAd = GraphicalLargeCardAd(nativeAd, nativeAd.scrolling,
                            QuartileVideoBeacon(nativeAd.actionsUrlsMap))
                } else if (nativeAd.preTapFormat != null && nativeAd.preTapFormat!!.contains("CAROUSEL")) {
                    smAd = GraphicalLargeCardAd(nativeAd, nativeAd.multiImageAssetList)
                    smAd.setIsCarousel(true)
                } else {
                    smAd = GraphicalLargeCardAd(nativeAd)
                }

                smAd.setIsLargeCard(true)

                preloadImage(smAd)
            }
        }

        // Null when the unit matched no enabled format.
        return smAd
    }

    /**
     * Download the ad image, if quota allows it
     *
     * @param smAd card to download image for
     */
    private fun preloadImage(smAd: SMAd?) {
        // Nothing happens for a null ad or when the quota is zero or less; each download uses up
        // one unit of quota.
        if (smAd != null && imageDownloadQuota > 0) {
            smAd.downloadImage(mAppContext)
            imageDownloadQuota--
        }
    }

    /**
     * Check if this unit should be marked as large card
     *
     * @param nativeAd ad unit
     * @return check if it's an large card or not
     */
    private fun isLargeCardAd(nativeAd: SMNativeAd): Boolean {
        // With a 1200x627 image, the section's large-card flag decides, or true when there is no
        // section.
        if (nativeAd.image1200By627 != null) {
            return if (nativeAd.adUnitSection != null) {
                SMAdManager.getInstance().isLargeCardEnabled(nativeAd.adUnitSection)
            } else {
                true
            }
        } else if (nativeAd.image180By180 == null && nativeAd.image627By627 == null && nativeAd.image82By82 == null) {
            // A unit with none of the 180x180, 627x627 or 82x82 images counts as a large card
            // regardless of flags.
            return true
        }

        //Check for PencilAd here
        return if (nativeAd.adUnitSection != null) {
            // Any unit that reaches this point has at least one small image. The pencil ad flag
            // then decides, for example a unit with only the 82x82 image and a section. Without a
            // section the result is true.
            SMAdManager.getInstance().isPencilAdEnabled(nativeAd.adUnitSection)
        } else {
            true
        }
    }

    /**
     * Check if this unit should be marked as native upgrade
     *
     * @param nativeAd ad unit
     * @return check if it's a native upgrade or not
     */
    private fun isNativeUpgradeAd(nativeAd: SMNativeAd): Boolean {
        // Needs both the 1200x627 image and a section; the section's native upgrade flag then
        // decides.
        return if (nativeAd.image1200By627 != null && nativeAd.adUnitSection != null) {
            SMAdManager.getInstance().isNativeUpgradeEnabled(nativeAd.adUnitSection)
        } else false
    }

    /**
     * Check if front facing, portrait assets are present
     *
     * @param nativeAd asset to look for existence
     * @return true if there are assets, false otherwise
     */
    private fun hasPortraitAssets(nativeAd: SMNativeAd): Boolean {
        // && binds tighter than ||, so this is three alternatives: a complete portrait image
        // (object, URL, height, width), a complete portrait background image, or a non-null
        // containerObj.
        return nativeAd.portraitImage != null && nativeAd.portraitImageUrl != null && nativeAd.portraitImageHeight != null && nativeAd.portraitImageWidth != null ||
                nativeAd.portraitBackgroundImage != null && nativeAd.portraitBackgroundImageUrl != null &&
                nativeAd.portraitBackgroundImageHeight != null && nativeAd.portraitBackgroundImageWidth != null ||
                nativeAd.containerObj != null
    }

    /**
     * Checks through the available ad units and obtains valid sm friendly ad objects out of them
     *
     * @param yahooNativeAdUnits sdk ad units that contain SMAd information
     * @return SMAd object, or null
     */
    fun getSMAd(yahooNativeAdUnits: List<YahooNativeAdUnit>): SMAd? {
        // Returns null for an empty input list.
        var ad: SMAd? = null

        val smAds: ArrayList<SMNativeAd>

        smAds = yahooNativeAdUnits.map {
            SMNativeAd(it)
        } as ArrayList<SMNativeAd>

        // One unit goes through single-card selection; several units go through group selection.
        if (smAds.size == 1) {
            ad = createSMAd(smAds.get(0))
        } else if (smAds.size > 1) {
            // The first unit's format decides the group's type.
            val primaryAd = smAds[0]

            val creativeId = primaryAd.creativeId

            //Determine if it's a Collections Ad
            val creativeIDMatchedAllUnits = yahooNativeAdUnits.size >= 5

            //Collections Ad
            if(creativeIDMatchedAllUnits) {
                // Five or more units are tried as a collections ad first, and a non-null result is
                // returned at once. With collections disabled, five units fall through to the
                // carousel checks; four units skip this step.
                val collectionsAdAttempt = createCollectionsAd(smAds)
                if(collectionsAdAttempt != null) {
                    return collectionsAdAttempt
                }
            }

            //Fallback to Carousel below

            //Carousel
            if (primaryAd.preTapFormat != null && primaryAd.preTapFormat!!.contains("CAROUSEL")) {
                // Carousel groups are rebuilt from the raw units and returned directly, so the
                // dynamic branch is not tried.
                return createAdFromUnits(yahooNativeAdUnits)

                //Dynamic ad
            } else if (yahooNativeAdUnits[0].displayType == 2) {
                // A first unit with displayType 2 goes to createCarouselAd, which may build a
                // dynamic moments ad.
                ad = createCarouselAd(smAds)
            } else if (SMAdManager.getInstance().isLargeCardEnabled()) { //Checking if default should be treated as LC
                // With the global large-card flag on, the group is reduced to a single card from
                // its first unit; the other units are dropped.
                ad = createSMAd(SMNativeAd(yahooNativeAdUnits[0]))
            }
        }

        return ad
    }

    /**
     * Single-ad counterpart of createSMAd with three differences. Assets are checked with
     * isNotEmpty, so a whitespace-only creativeId passes here. The "360:" and "PLAYABLE:" branches
     * return at once. A final CAROUSEL_W_BG branch can build a dynamic moments ad.
     */
    @JvmName("getSMAdFromNativeAd")
    @Throws(UnsupportedEncodingException::class, MalformedURLException::class)
    fun getSMAdFromNativeAd(nativeAd: NativeAd) : SMAd? {
        var ad: SMAd? = null

        // Wrapping needs the application context, so init must have been called.
        val smAd = SMNativeAd(nativeAd, mAppContext)

        //Check if the card contains the crucial assets to be able to process into a card
        if (smAd.creativeId.isNotEmpty() && hasPortraitAssets(smAd)) { //Ad is not there if anyone of the fields in hasPortraitAssets is not present
            val creativeId = smAd.creativeId
            val usageType = smAd.usageType
            val hotspotMap = smAd.hotspotMap
            val portraitImage = smAd.portraitImage

            if (portraitImage != null && portraitImage.url != null) {

                if (MiscUtils.isVideoAd(smAd, true)) {
                    Log.d(tag, "Yahoo Video Native Ad Unit: $smAd")
                    Log.d(tag, "Yahoo Video Ad Unit: " + smAd.creativeId)
                    Log.d(tag, "Yahoo Video Unit section: " + smAd.videoSection)
                    Log.d(tag, "Yahoo Video has audio: " + smAd.hasAudio)

                    if (smAd.scrolling && SMAdManager.getInstance().isScrollableVideoEnabled(smAd.adUnitSection)) {
                        ad = SMVideoAd(smAd, smAd.scrolling,
                                QuartileVideoBeacon(smAd.actionsUrlsMap),
                                smAd.hasAudio)
                    } else {
                        ad = SMVideoAd(smAd, smAd.hasAudio)
                    }
                    preloadImage(ad)

                } else if (SMAdManager.getInstance().is360AdsEnabled(smAd.adUnitSection) && smAd.summary != null && smAd.summary!!.startsWith("360:")) {
                    // The summary-prefix panorama is returned as soon as its download starts.
                    val panAd = SMPanoramaAd(smAd)
                    panAd.downloadPanoImage(mAppContext)
                    return panAd

                } else if (SMAdManager.getInstance().is360AdsEnabled(smAd.adUnitSection) && usageType == AdViewTag.UsageType.IMAGE_PANORAMA) {
                    val panoramaUrl = smAd.panoramaUrl

                    if (panoramaUrl != null) {
                        ad = SMPanoramaAd(smAd, hotspotMap, smAd.clickUrl, panoramaUrl)
                        ad.set360Ad(true)
                        ad.downloadPanoImage(mAppContext)
                    }
                } else if (SMAdManager.getInstance().isPlayableMomentsEnabled(smAd.adUnitSection) && smAd.summary != null && smAd.summary!!.startsWith("PLAYABLE:")) {
                    val htmlAd = PlayableMomentsAd(smAd)
                    htmlAd.setPlayableMomentsAd(true)
                    return htmlAd

                } else if (SMAdManager.getInstance().isPlayableMomentsEnabled(smAd.adUnitSection) && usageType == AdViewTag.UsageType.HTML_PLAYABLE) {
                    val htmlPlayableUrl = smAd.playableMomentsUrl

                    if (htmlPlayableUrl != null) {
                        ad = PlayableMomentsAd(smAd, htmlPlayableUrl)
                        ad.setPlayableMomentsAd(true)
                    }
                } else {
                    // Plain card for a portrait image with no special format; hotspots follow the
                    // same rule as in createSMAd.
                    ad = SMAd(smAd)
                    // Hotspot specific
                    if (usageType == AdViewTag.UsageType.IMAGE_PORTRAIT && hotspotMap.size > 0) {
                        ad.setHotspotMap(hotspotMap)
                        ad.setPassThrough(true)
                    }

                    preloadImage(ad)
                }
            } else if (usageType == AdViewTag.UsageType.HTML_3D && SMAdManager.getInstance().is3DFormatEnabled(smAd.adUnitSection)) {
                val html3DObj = smAd.m3DHtmlObj

                if (html3DObj != null) { //There is no bottom image, must have background gradient
                    if (html3DObj.htmlBgGradient1 != null) {
                        // Needs the first gradient color; without it, the large-card flag decides.
                        ad = SM3DHtmlAd(smAd, smAd.m3DHtmlObj)
                        ad.setPortrait3DHtml(true)
                    } else if (SMAdManager.getInstance().isLargeCardEnabled(smAd.adUnitSection)) {
                        ad = GraphicalLargeCardAd(smAd)
                        ad.setIsLargeCard(true)
                        ad.setHasLargeCard3DHtml(true)
                        ad.set3DHtmlUrl(html3DObj.html3DUrl)
                    }
                }

                preloadImage(ad)
            } else if (isNativeUpgradeAd(smAd)) {
                // As in createSMAd, containerObj is passed only when the full assets are present.
                ad = SMNativeUpgradeAd(smAd, smAd.containerObj)
                ad.setIsNativeUpgrade(true)

                preloadImage(ad)
            } else if (isLargeCardAd(smAd)) {
                if (smAd.scrolling && SMAdManager.getInstance().isScrollableVideoEnabled(smAd.adUnitSection)) {
                    ad = GraphicalLargeCardAd(smAd, smAd.scrolling,
                            QuartileVideoBeacon(smAd.actionsUrlsMap))
                } else if (smAd.preTapFormat != null && smAd.preTapFormat!!.contains("CAROUSEL")) { //Adding new Carousel with multiple ads inside it
                    ad = GraphicalLargeCardAd(smAd, smAd.multiImageAssetList)
                    ad.setIsCarousel(true)
                } else {
                    ad = GraphicalLargeCardAd(smAd)
                }

                ad.setIsLargeCard(true)

                preloadImage(ad)
            } else if(smAd.preTapFormat.equals("CAROUSEL_W_BG", false)) { //Adding Dynamic Moment format
                // Reached only when no earlier format matched and the pre-tap format equals
                // "CAROUSEL_W_BG" exactly (case-sensitive; null does not match). The ad is built
                // only when both the background image and its URL exist.
                if (smAd.portraitBackgroundImage != null && smAd.portraitBackgroundImageUrl != null ) {
                    val portraitBgUrl  = smAd.portraitBackgroundImageUrl
                    // The CTA button background color is used as the dynamic ad's background
                    // color.
                    val portraitBgColor =  smAd.ctaButtonBgColor

                    ad = SMDynamicMomentsAd(smAd, portraitBgUrl, portraitBgColor)
                }
            }
        } else { // Missing crucial elements from SMAd
            // Missing-asset fallback, same order as in createSMAd: 3D, then native upgrade, then
            // large card.
            if (smAd.usageType == AdViewTag.UsageType.HTML_3D && SMAdManager.getInstance().is3DFormatEnabled(smAd.adUnitSection)) {
                val html3DObj = smAd.m3DHtmlObj

                if (SMAdManager.getInstance().isLargeCardEnabled(smAd.adUnitSection)) {
                    ad = GraphicalLargeCardAd(smAd)
                    ad.setIsLargeCard(true)
                    ad.setHasLargeCard3DHtml(true)

                    if (html3DObj != null) {
                        ad.set3DHtmlUrl(html3DObj.html3DUrl)
                    }
                }
                preloadImage(ad)
            } else if (isNativeUpgradeAd(smAd)) {
                // No containerObj is passed in this missing-asset path.
                ad = SMNativeUpgradeAd(smAd)
                ad.setIsNativeUpgrade(true)

                preloadImage(ad)
            } else if (isLargeCardAd(smAd)) {
                if (smAd.scrolling && SMAdManager.getInstance().isScrollableVideoEnabled(smAd.adUnitSection)) {
                    ad = GraphicalLargeCardAd(smAd, smAd.scrolling,
                            QuartileVideoBeacon(smAd.actionsUrlsMap))
                } else if (smAd.preTapFormat != null && smAd.preTapFormat!!.contains("CAROUSEL")) { //Adding new Carousel with multiple ads inside it
                    ad = GraphicalLargeCardAd(smAd, smAd.multiImageAssetList)
                    ad.setIsCarousel(true)
                } else {
                    ad = GraphicalLargeCardAd(smAd)
                }

                ad.setIsLargeCard(true)

                preloadImage(ad)
            }
        }

        // Null when no branch matched.
        return ad
    }

    /**
     * Parses a JSON response and reads only the first card. Any exception (bad JSON, an empty card
     * list, a missing context) is logged and caught, so the result is whatever ad held, which is
     * null unless a builder had already returned.
     */
    @JvmName("getSMAdFromStringResponse")
    fun getSMAdFromStringResponse(response: String) : SMAd? {
        var ad: SMAd? = null

        try {
            // A new Moshi instance and adapter are built on every call.
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(DomainMatchAd::class.java)
            val domainMatchAd = jsonAdapter.fromJson(response)
            if (domainMatchAd != null){
                // The ads list is reached through a null-safe chain; a null anywhere leaves the
                // list null and the method returns null.
                val adList = domainMatchAd.result?.cards?.get(0)?.data?.number?.ads
                if (adList != null && adList.isNotEmpty()) {
                    val sectionId = domainMatchAd.result?.cards?.get(0)?.data?.number?.section?.id

                    // Without a section id no wrappers are built, and the result stays null.
                    val smAdArray: ArrayList<SMNativeAd>? = if(sectionId != null && adList != null) {
                        val smAds: ArrayList<SMNativeAd>? = adList.map {
                            SMNativeAd(it, sectionId, mAppContext)
                        } as ArrayList<SMNativeAd>?

                        smAds
                    } else {
                        null
                    }

                    if(smAdArray != null) {
                        if (smAdArray.size == 1) {
                            // One ad goes through single-card selection.
                            ad = createSMAd(smAdArray[0])
                        } else if (smAdArray.size > 1) {
                            val primaryAd = smAdArray[0]

                            val creativeId = primaryAd.creativeId

                            //Determine if it's a Collections Ad
                            val creativeIDMatchedAllUnits = smAdArray.size >= 5

                            //Collections Ad
                            if(creativeIDMatchedAllUnits) {
                                // As in getSMAd, five or more ads are tried as a collections ad
                                // first, and a non-null result is returned directly.
                                val collectionsAdAttempt = createCollectionsAd(smAdArray)
                                if(collectionsAdAttempt != null) {
                                    return collectionsAdAttempt
                                }
                            }

                            //Fallback to Carousel below

                            //Carousel
                            if (primaryAd.preTapFormat != null && primaryAd.preTapFormat!!.contains("CAROUSEL")) {
                                // Unlike getSMAd, carousel groups go to createCarouselAd with the
                                // wrappers rather than to createAdFromUnits.
                                ad = createCarouselAd(smAdArray)

                            } else if (primaryAd.usageType == AdViewTag.UsageType.MULTI_IMAGE) {
                                // MULTI_IMAGE usage also takes the carousel path; there is no
                                // displayType check here.
                                ad = createCarouselAd(smAdArray)
                            }  else if (SMAdManager.getInstance().isLargeCardEnabled()) {
                                // Otherwise, with global large cards on, only the first ad is
                                // turned into a card.
                                ad = createSMAd(primaryAd)
                            }
                        }
                    }
                }
            }
        } catch (msg: Exception) {
            // Parse and build failures are logged together with the exception, not rethrown.
            Log.e(tag, "Unable to parse ad response", msg)
        }
        return ad
    }

    /**
     * Create a list of SM compatible ads from the generic ad object and it's units
     *
     * @param ad generic container that has many readers and units
     * @return List of SMAd's
     */
    fun getSMAdList(ad: YahooNativeAd): List<SMAd> {
        // Collects one ad per unit list in the map, in the map's iteration order; lists that
        // produce null, and empty lists, add nothing.
        val ads = ArrayList<SMAd>()
        for (units in ad.adUnitsMap.values) {
            val smAds = units.map {
                SMNativeAd(it)
            } as ArrayList<SMNativeAd>

            // A single unit uses single-card selection; several units use createAdFromUnits, with
            // no collections or displayType dispatch here.
            if (smAds.size == 1) {
                val tmpAd = createSMAd(smAds[0])

                if (tmpAd != null) {
                    ads.add(tmpAd)
                }
            } else if (units.size > 1) {
                val smAd = createAdFromUnits(units)

                if (smAd != null) {
                    ads.add(smAd)
                }
            }

        }

        return ads
    }

    @Synchronized
    fun init(context: Context) {
        // The application context is stored rather than the passed context, so the object does not
        // keep an Activity alive. Later calls replace the stored value.
        mAppContext = context.applicationContext
    }
}
