package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdStatus
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacementOptions
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import kotlin.jvm.JvmOverloads

/**
 * The _SMAdViewFactory_ interface is used to bind SMAd data into the provided ad layout.
 **/
interface SMAdViewFactory {
    /**
     * This binds _SMAd_ data into the provided ad layout
     * @param mainContainer This is the parent ViewGroup of the ad view
     * @param smAd The SMAd object to be used to bind against the ad layout
     * @param adLayout This is the XML root layout for ad to be bound to for creation of an ad view
     */
    fun bind(mainContainer:ViewGroup?, smAd: SMAd?, adLayout: View): View

    /**
     * Factory helpers that build each supported ad view type from its placement options and fetch
     * status.
     */
    companion object {

        /**
         * Creates a SMGAMDisplayAdView to display the ad.
         * @param context The context of the view
         */
        fun createGAMDisplayAdView(
            context: Context,
            mSmAdPlacementOptions: SMAdPlacementOptions,
            gamAdStatus: GamAdStatus
        ): SMGAMDisplayAdView {
            // Returns a new view on every call; nothing is cached or reused.
            return SMGAMDisplayAdView(context, mSmAdPlacementOptions, gamAdStatus)
        }

        /**
         * Creates a SMGAMNativeAdView to display the ad.
         * @param context The context of the view
         */
        fun createGAMNativeAdView(
            context: Context
        ): SMGAMNativeAdView {
            return SMGAMNativeAdView(context)
        }

        /**
         * Creates a SMTaboolaClassicAdView to display the ad.
         * @param context The context of the view
         * @param taboolaAdStatus The status of the ad to be fetched
         * @param mSmAdPlacementOptions The ad placement options
         * @param adPosition The position of the ad
         * @param streamAdPlacementCallback Stream Ad placement callbacks
         */
        @JvmOverloads
        fun createTaboolaClassicAdView(
            context: Context,
            taboolaAdStatus: SMAdFetcher.AdFetchedStatus,
            mSmAdPlacementOptions: SMAdPlacementOptions?,
            adPosition: Int = -1,
            streamAdPlacementCallback: StreamAdPlacementCallback? = null
        ): SMTaboolaClassicAdView {
            // An adPosition of -1 is the default used when no position is given.
            return SMTaboolaClassicAdView(context, taboolaAdStatus, mSmAdPlacementOptions, adPosition, streamAdPlacementCallback)
        }

        /**
         * Creates a SMTaboolaNativeAdView to display the ad.
         * @param context The context of the view
         * @param taboolaAdStatus The status of the ad to be fetched
         * @param mSmAdPlacementOptions The ad placement options
         * @param adPosition The position of the ad
         * @param streamAdPlacementCallback Stream Ad placement callbacks
         */
        @JvmOverloads
        fun createTaboolaNativeAdView(
            context: Context,
            taboolaAdStatus: SMAdFetcher.AdFetchedStatus,
            mSmAdPlacementOptions: SMAdPlacementOptions?,
            adPosition: Int = -1,
            streamAdPlacementCallback: StreamAdPlacementCallback? = null
        ): SMTaboolaNativeAdView {
            // Takes the same arguments and defaults as the classic Taboola view and builds the
            // native variant.
            return SMTaboolaNativeAdView(context, taboolaAdStatus, mSmAdPlacementOptions, adPosition, streamAdPlacementCallback)
        }
    }
}
