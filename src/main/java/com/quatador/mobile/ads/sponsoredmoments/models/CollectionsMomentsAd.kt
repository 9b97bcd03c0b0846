/*
 * Models a collections ad built from a list of image assets plus a parallel list of either
 * YahooNativeAdUnit or SMNativeAd objects, and binds it into an inflated view. The constructor
 * used decides which of the two lists is non-null, and the inherited isNativeAdProvidersEnabled
 * flag decides which list is read. updateAdParamsAndAdUnit makes one collection item the current
 * inherited ad unit, then builds stream impression params whose AD_POSN entry comes from
 * buildAdPositionMacrosForCollection. bindCollectionAd loads images with Glide and wires clicks to
 * the SMAdPlacement, taking the portrait or large card path from isCollectionLargeCard.
 */
package com.quatador.mobile.ads.sponsoredmoments.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.models.asset.MultiImageAsset
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdParams
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * This class models a collections ad made of several image assets,
 * shown either as a large card or as a portrait collection.
 */
class CollectionsMomentsAd : GraphicalLargeCardAd {
    /**
     * One asset per collection item; the positions passed to getCtaUrl and
     * getCollectionItemThumbnail index this list.
     */
    private val assets: ArrayList<MultiImageAsset>
    /**
     * Only one of yahooNativeAdUnits and smNativeAds is set, depending on the constructor used;
     * the other stays null.
     */
    private val yahooNativeAdUnits: List<YahooNativeAdUnit>?
    private val smNativeAds: List<SMNativeAd>?
    private val portraitBackground: String?

    constructor(
            assets: ArrayList<MultiImageAsset>,
            yahooNativeAdUnits: List<YahooNativeAdUnit>?,
            isCollectionLargeCard: Boolean,
            portraitBackground: String?
    ) : super(assets, yahooNativeAdUnits) {
        // Sets the inherited collections flag; the large-card choice is stored through
        // setIsCollectionLargeCard and later read by bindCollectionAd.
        mIsCollectionMoments = true
        this.assets = assets
        this.yahooNativeAdUnits = yahooNativeAdUnits
        this.portraitBackground = portraitBackground
        smNativeAds = null
        setIsCollectionLargeCard(isCollectionLargeCard)
    }

    /**
     * The last two parameters come in the opposite order to the first constructor's. Both lists
     * erase to List on the JVM, so this order is what keeps the two signatures distinct.
     */
    constructor(
            assets: ArrayList<MultiImageAsset>,
            smNativeAds: List<SMNativeAd>?,
            portraitBackground: String?,
            isCollectionLargeCard: Boolean
    ) : super(smNativeAds, assets) {
        mIsCollectionMoments = true
        this.assets = assets
        this.smNativeAds = smNativeAds
        this.portraitBackground = portraitBackground
        yahooNativeAdUnits = null
        setIsCollectionLargeCard(isCollectionLargeCard)
    }

    /**
     * Counts assets, not ad units, so it can differ from the size of either ad-unit list.
     */
    fun getAdUnitCount(): Int {
        return assets.size
    }

    fun getCollectionAdHeadline(position: Int): String? {
        // getOrNull makes an out-of-range position or a null list give null instead of throwing.
        return if (isNativeAdProvidersEnabled) smNativeAds?.getOrNull(position)?.ctaHeadline else yahooNativeAdUnits?.getOrNull(position)?.headline
    }

    /**
     * The main portrait image opens the ad's own CTA URL.
     */
    val portraitCollectionMainCTAURL: String?
        get() = ctaUrlString

    /**
     * The text of the portrait collection's call to action button.
     */
    val portraitCTAText: String?
        get() = ctaString

    /**
     * Indexes assets directly, so a position at or past assets.size throws
     * IndexOutOfBoundsException; getCollectionItemThumbnail follows the same rule.
     */
    fun getCtaUrl(position: Int): String {
        return assets[position].clickUrl
    }

    fun getCollectionItemThumbnail(position: Int): String {
        return assets[position].secLargeImage
    }

    /**
     * Switches the current ad unit to the collection item first, because the assetId used in the
     * AD_POSN macro is read from the current unit. For an out-of-range position the unit is left
     * as it was, so the assetId comes from the previous unit.
     */
    fun updateAdParamsAndAdUnit(collectionItemPosition: Int) {
        if (isNativeAdProvidersEnabled) {
            if (smNativeAds != null && collectionItemPosition < smNativeAds.size) {
                updateCollectionAdUnit(collectionItemPosition)
            }
            // Example: position 2 with assetId x gives stream position 2 and AD_POSN
            // pp=m&st=o&si=2&sa=x; a null yahooNativeAdUnit drops the sa part.
            mSmNativeAdParams = SMNativeAdParams.buildStreamImpression(collectionItemPosition, hashMapOf("AD_POSN" to buildAdPositionMacrosForCollection(collectionItemPosition, mSMNativeAd.yahooNativeAdUnit?.getAsset("assetId")?.value)))
        } else {
            if (yahooNativeAdUnits != null && collectionItemPosition < yahooNativeAdUnits.size) {
                updateCollectionAdUnit(collectionItemPosition)
            }
            mAdParams = AdParams.buildStreamImpression(collectionItemPosition, hashMapOf("AD_POSN" to buildAdPositionMacrosForCollection(collectionItemPosition, mYahooAdUnit.getAsset("assetId")?.value)))

        }
    }

    /**
     * Has no bounds check, so callers must pass a position below the list size, as
     * updateAdParamsAndAdUnit does. A null list leaves the current unit unchanged.
     */
    fun updateCollectionAdUnit(position: Int) {
        if (isNativeAdProvidersEnabled) {
            if (smNativeAds != null) {
                mSMNativeAd = smNativeAds[position]
            }
        } else {
            if (yahooNativeAdUnits != null) {
                mYahooAdUnit = yahooNativeAdUnits[position]
            }
        }
    }

    companion object {
        fun buildAdPositionMacrosForCollection(collectionPosition: Int, assetIdString: String?): String {
            // Example: (3, null) gives pp=m&st=o&si=3; (3, "a1") gives pp=m&st=o&si=3&sa=a1.
            val key = StringBuilder("pp=m&st=o&si=$collectionPosition")
            if (assetIdString != null) {
                key.append("&sa=" + assetIdString)
            }
            return key.toString()
        }

        /**
         * This function does the View binding logic for collection ads.
         * @param adPlacement The ad placement.
         * @param collectionAd The current collection ad data holder.
         * @param inflatedView The root view.
         */
        @JvmStatic
        fun bindCollectionAd(adPlacement: SMAdPlacement, collectionAd: CollectionsMomentsAd, inflatedView: View) {
            // Portrait collections bind a background image and a main image whose click opens the
            // ad's own CTA URL; large cards skip both.
            if (!collectionAd.isCollectionLargeCard) {
                // findViewById returns null when the inflated layout lacks the view, so each
                // binding below is skipped rather than failing.
                val portrait_background_view = inflatedView.findViewById<ImageView>(R.id.iv_portrait_collection_background)
                if (portrait_background_view != null) {
                    Glide.with(adPlacement.context)
                            .load(collectionAd.portraitBackground)
                            .apply(MiscUtils.getRequestOptions())
                            .into(portrait_background_view)
                }
                val portrait_main_view = inflatedView.findViewById<ImageView>(R.id.iv_portrait_collection_main)
                if (portrait_main_view != null) {
                    // The main image uses the inherited 1200x627 image URL, not an asset from the
                    // list.
                    Glide.with(adPlacement.context)
                            .load(collectionAd.get1200x627ImageUrl())
                            .apply(MiscUtils.getRequestOptions())
                            .into(portrait_main_view)
                    portrait_main_view.setOnClickListener(View.OnClickListener { adPlacement.onClick(collectionAd.portraitCollectionMainCTAURL, collectionAd) })
                }
            }
            // Item views two to five read assets 1 to 4, and asset 0 is not bound here. If a view
            // exists but its asset index is at or past assets.size, getCollectionItemThumbnail
            // throws.
            val item_two_collection = inflatedView.findViewById<ImageView>(R.id.iv_collection_item_two)
            if (item_two_collection != null) {
                Glide.with(adPlacement.context)
                        .load(collectionAd.getCollectionItemThumbnail(1))
                        .apply(MiscUtils.getRequestOptions())
                        .into(item_two_collection)
                item_two_collection.setOnClickListener(View.OnClickListener { adPlacement.onClick(collectionAd.getCtaUrl(1), collectionAd) })
            }
            val item_three_collection = inflatedView.findViewById<ImageView>(R.id.iv_collection_item_three)
            if (item_three_collection != null) {
                Glide.with(adPlacement.context)
                        .load(collectionAd.getCollectionItemThumbnail(2))
                        .apply(MiscUtils.getRequestOptions())
                        .into(item_three_collection)
                item_three_collection.setOnClickListener(View.OnClickListener { adPlacement.onClick(collectionAd.getCtaUrl(2), collectionAd) })
            }
            val item_four_collection = inflatedView.findViewById<ImageView>(R.id.iv_collection_item_four)
            if (item_four_collection != null) {
                Glide.with(adPlacement.context)
                        .load(collectionAd.getCollectionItemThumbnail(3))
                        .apply(MiscUtils.getRequestOptions())
                        .into(item_four_collection)
                item_four_collection.setOnClickListener(View.OnClickListener { adPlacement.onClick(collectionAd.getCtaUrl(3), collectionAd) })
            }
            val item_five_collection = inflatedView.findViewById<ImageView>(R.id.iv_collection_item_five)
            if (item_five_collection != null) {
                Glide.with(adPlacement.context)
                        .load(collectionAd.getCollectionItemThumbnail(4))
                        .apply(MiscUtils.getRequestOptions())
                        .into(item_five_collection)
                item_five_collection.setOnClickListener(View.OnClickListener { adPlacement.onClick(collectionAd.getCtaUrl(4), collectionAd) })
            }

            // Set click action based on the type of collection.
            if (collectionAd.isCollectionLargeCard) {
                // Large cards wire the view-more text to onPencilClick with the root view;
                // portrait collections wire their CTA button to onClick instead.
                val view_more_button = inflatedView.findViewById<TextView>(R.id.tv_view_more)
                if (view_more_button != null) {
                    view_more_button.setOnClickListener(View.OnClickListener { adPlacement.onPencilClick(inflatedView, collectionAd) })
                }
            } else {
                val cta_button = inflatedView.findViewById<TextView>(R.id.portrait_collection_cta_btn)
                if (cta_button != null) {
                    cta_button.setOnClickListener(View.OnClickListener { adPlacement.onClick(collectionAd.portraitCTAText, collectionAd) })
                }
            }
        }
    }
}
