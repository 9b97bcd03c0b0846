/*
 * Fetches one display ad for a placement and binds it into a view. initWithConfig fetches either
 * from DisplayAdManager's cache or through a direct AdsServiceRequest whose callbacks set or clear
 * mDisplayAd. getDisplayAdForContainer then inflates the card layout and binds the current ad into
 * it. The ad, the container and the bound view live in the fields inherited from
 * AbstractBaseDisplayPlacement.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.placement

import com.quatador.mobile.ads.sponsoredmoments.Global
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.display.client.AdsServiceRequest
import com.quatador.mobile.ads.sponsoredmoments.display.config.DisplayAdConfig
import com.quatador.mobile.ads.sponsoredmoments.display.manager.DisplayAdManager
import com.quatador.mobile.ads.sponsoredmoments.display.model.DisplayAd
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.SiteAttributes
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.status.AdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.privacy.SMPrivacyHelper
import com.quatador.mobile.ads.sponsoredmoments.promotions.view.DisplayAdViewFactory
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.NativeAdRequestUtils
import com.yahoo.mobile.client.share.logging.Log

class DisplayPlacement(context: Context) : AbstractBaseDisplayPlacement(context) {

    // simple name of the companion object's class
    val TAG = Companion.javaClass.simpleName

    /**
     * Fallback value sent with the request when the config carries no sdkVersion.
     */
    private var sdkVersion = "unknown version"

    /**
     * Synchronized so two threads cannot both pass the initialized check. The flag is set only
     * after fetchDisplayAd returns, so a failed fetch is logged and a later call tries again.
     */
    @Synchronized
    fun initWithConfig(displayConfig: DisplayAdConfig) {
        if (!initialized) {
            try {
                //to initialize the cookie
                MiscUtils.getCookie(displayConfig.applicationContext)

                fetchDisplayAd(displayConfig)
                initialized = true
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize placement: " + e.message)
            }
        }
    }

    private fun fetchDisplayAd(config: DisplayAdConfig) {
        this.mDisplayAdConfig = config

        if (mDisplayAdConfig != null) {
            this.sdkVersion = if (mDisplayAdConfig?.sdkVersion != null) mDisplayAdConfig?.sdkVersion!! else this.sdkVersion

            try {
                if (mDisplayAdConfig!!.useCache) {
                    val placements = mDisplayAdConfig!!.placement

                    var placement_id: String? = null
                    if (placements != null) {
                        // Only the first placement is used. If the list is null, placement_id
                        // stays null and the !! below throws, which the catch logs and rethrows to
                        // initWithConfig.
                        placement_id = placements[0]
                    }
                    mDisplayAd = DisplayAdManager.getDisplayWithFetch(placement_id!!)
                } else {
                    // Every required config field is forced non-null here, so a single missing
                    // value throws before any request is built and leaves the placement
                    // uninitialized.
                    val cookie = MiscUtils.getCookie()
                    val siteId = mDisplayAdConfig!!.bundleId!!
                    val spaceId = mDisplayAdConfig!!.spaceId!!
                    val userAgent =
                        MiscUtils.getUserAgentString(mDisplayAdConfig!!.applicationContext!!)
                    val placement = mDisplayAdConfig!!.placement!![0]
                    val appVersion = mDisplayAdConfig!!.appVersion!!
                    val ymad = mDisplayAdConfig!!.apiUrl!!
                    // This local copy shadows the property and carries the value resolved above.
                    val sdkVersion = sdkVersion
                    val device = mDisplayAdConfig!!.device!!
                    val platform = mDisplayAdConfig!!.platform!!
                    val environment = mDisplayAdConfig!!.env!!
                    val bucket = mDisplayAdConfig!!.bucket!!
                    val siteAttributes = SiteAttributes()
                    val consentHeader =
                        Global.shared.privacyHelper.getConsentHeader(mDisplayAdConfig!!.applicationContext!!)
                    val idfa = NativeAdRequestUtils.idfa
                    val adsClientRequest = AdsServiceRequest(
                        cookie,
                        siteId,
                        spaceId,
                        userAgent,
                        placement,
                        appVersion,
                        ymad,
                        sdkVersion,
                        device,
                        platform,
                        environment,
                        bucket,
                        null,
                        null,
                        siteAttributes,
                        consentHeader,
                        idfa,
                        object : AdsServiceRequest.IAdsClientResponseListener {
                            // A failed request clears the ad, so later getDisplayAdForContainer
                            // calls skip binding.
                            override fun onError(error: AdsServiceError) {
                                mDisplayAd = null
                            }

                            // Wraps the response with the config's first placement, which is read
                            // again from mDisplayAdConfig when the callback runs.
                            override fun onResponse(adsPlacementRes: AdResponse) {
                                val placement = mDisplayAdConfig?.placement?.get(0)
                                mDisplayAd = DisplayAd(placement!!, adsPlacementRes)
                            }
                        })
                    adsClientRequest.makeServiceRequest()
                }
            } catch (exception: Exception) {
                // The exception is logged here and rethrown, so initWithConfig logs it again and
                // keeps initialized false.
                Log.e(TAG, "Failure with error in fetch promotions: " + exception.message)
                throw exception
            }
        }
    }

    /**
     * A new view from DisplayAdViewFactory binds the ad into the given layout, with mMainContainer
     * as parent. With no ad held, this returns null.
     */
    fun bindPlacement(displayAdLayout: View): View? {    //layout is the one inflated
        return if (mDisplayAd != null) DisplayAdViewFactory.createDisplayAdView(context)
            .bind(mMainContainer, mDisplayAd, displayAdLayout) else null
    }

    /**
     * Does nothing when no ad is held, and then returns the view from an earlier call, or null if
     * none was bound. The container is stored before inflating so the layout takes its layout
     * parameters from it.
     */
    fun getDisplayAdForContainer(adContainer: ViewGroup): View? {
        if (mDisplayAd != null) {
            this.mMainContainer = adContainer
            // isDisplayAdCreated is false while binding and is set true afterwards, even when
            // bindPlacement returns null.
            this.isDisplayAdCreated = false
            val displayAdLayout = LayoutInflater.from(context).inflate(R.layout.display_ad_card_v1, mMainContainer, false)
            mDisplayAdView = bindPlacement(displayAdLayout)
            this.isDisplayAdCreated = true
        }
        return mDisplayAdView
    }

    /**
     * Binds an ad supplied by the caller instead of the fetched one. It replaces mDisplayAd, so
     * later calls of the other overload use this ad too.
     */
    fun getDisplayAdForContainer(adContainer: ViewGroup, displayAd: DisplayAd): View? {
            this.mDisplayAd = displayAd
            this.mMainContainer = adContainer
            this.isDisplayAdCreated = false
            val displayAdLayout = LayoutInflater.from(context).inflate(R.layout.display_ad_card_v1, mMainContainer, false)
        mDisplayAdView = bindPlacement(displayAdLayout)
            this.isDisplayAdCreated = true
        return mDisplayAdView
    }

    companion object

    /**
     * Per-instance flag that is read and written only inside the synchronized initWithConfig.
     */
    private var initialized = false

}
