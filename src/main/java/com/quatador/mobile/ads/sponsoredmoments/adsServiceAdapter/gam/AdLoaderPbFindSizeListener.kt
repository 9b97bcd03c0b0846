/*
 * Handles the result of Prebid's creative-size lookup for an ad view that arrived through the
 * AdLoader path. Both outcomes log a telemetry event with the loader's ad unit and auction id.
 * Each then wraps the view in a new GAMAd stored on the loader and calls the loader's loaded
 * callback, so a failed size lookup still delivers the ad.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

internal class AdLoaderPbFindSizeListener(private val adView: AdManagerAdView,
                                          private val loader: GAMAdsLoader
) : AdViewUtils.PbFindSizeListener {

    override fun success(width: Int, height: Int) {
        // On success the view is resized to the winning Prebid creative's size before it is
        // wrapped, so the loaded callback records that size.
        adView.setAdSizes(AdSize(width, height))
        GAMAdsLoader.TAG
        loader.analytics.logTelemetryEvent(Analytics.EventNames.PREBID_WINNER_SUCCESS, hashMapOf(
            "adUnitString" to loader.adUnitString,
            "auctionId" to loader.auctionId,
            "adSize" to loader.getFilteredAdSizeListString()))

        loader.gamAd = GAMAd(adView)
        loader.gamAd?.auctionId = loader.auctionId
        loader.doAdLoadedCallback()
    }

    override fun failure(error: PbFindSizeError) {
        GAMAdsLoader.TAG
        loader.analytics.logTelemetryEvent(
            Analytics.EventNames.PREBID_FAILURE, hashMapOf(
                "adUnitString" to loader.adUnitString,
                "auctionId" to loader.auctionId,
                "statusCode" to error.code.toString() + " prebid PbFindSizeError"
            )
        )
        loader.gamAd = GAMAd(adView)
        loader.gamAd?.auctionId = loader.auctionId
        loader.doAdLoadedCallback()
    }
}
