/*
 * Defines the contract an ad source implements: a builder creates the adapter, loadAd fetches an
 * Ad or null, and the callback methods report success or a typed error to event listeners.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter

import com.quatador.mobile.ads.sponsoredmoments.models.Ad
import java.io.IOException
import org.json.JSONException

interface AdsServiceAdapter {

    interface AdsServiceLoaderBuilder {
        fun build(): AdsServiceAdapter
    }

    interface AdsServiceErrorType

    interface AdsServiceEventListener {
        fun onAdLoaded(ad: Ad)
        fun onAdError(errorType: AdsServiceErrorType, message: String)
    }

    interface TaboolaAdsServiceEventListener {
        fun onInitialAdFetched(adUnitString: String, sessionId: String? = null)
        fun onAdLoadedForPosition(
            position: Int,
            ad: Ad,
        )

        fun onAdLoaded(ad: Ad)
        fun onAdError(errorType: AdsServiceErrorType, message: String)
    }

    /**
     * The declared exceptions let Java callers catch network and parse failures, while Kotlin
     * callers get no compile-time reminder to handle them.
     */
    @Throws(IOException::class, JSONException::class)
    fun loadAd(): Ad?
    fun doAdLoadedCallback()
    fun doAdErrorCallback(errorType: AdsServiceErrorType, message: String)
}
