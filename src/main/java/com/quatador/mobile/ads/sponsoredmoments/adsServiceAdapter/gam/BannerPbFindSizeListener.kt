/*
 * Handles the same size-lookup callbacks for the directly built AdManagerAdView path. On that path
 * loadAd has already stored gamAd, so both outcomes only log telemetry and call the loader's
 * loaded callback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

internal class BannerPbFindSizeListener(
    private val view: AdManagerAdView, private val loader: GAMAdsLoader
) : AdViewUtils.PbFindSizeListener {


    override fun success(w: Int, h: Int) {
        // Resizing before doAdLoadedCallback matters because that method derives returnedAdSize
        // from the view's current ad size.
        view.setAdSizes(AdSize(w, h))
        GAMAdsLoader.TAG
        val analytics = loader.analytics
        analytics.logTelemetryEvent(
            Analytics.EventNames.PREBID_WINNER_SUCCESS, hashMapOf(
                "adUnitString" to loader.adUnitString,
                "auctionId" to loader.auctionId,
                "adSize" to loader.getFilteredAdSizeListString())
        )
        loader.doAdLoadedCallback()
    }

    override fun failure(error: PbFindSizeError) {
        GAMAdsLoader.TAG
        val analytics = loader.analytics
        analytics.logTelemetryEvent(
            Analytics.EventNames.PREBID_FAILURE, hashMapOf(
                "adUnitString" to loader.adUnitString,
                "auctionId" to loader.auctionId,
                "statusCode" to error.code.toString() + " prebid PbFindSizeError"
            )
        )
        // A failed lookup still completes the load, with the view keeping the sizes it was
        // requested with.
        loader.doAdLoadedCallback()
    }

}
