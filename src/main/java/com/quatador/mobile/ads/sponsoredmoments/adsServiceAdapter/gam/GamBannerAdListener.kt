/*
 * Relays Google Mobile Ads banner events for one GAMAdsLoader to telemetry, the app's
 * instrumentation callback and the loader's completion methods. Close, click and impression events
 * are logged and forwarded, and an impression also stamps the latency metric and sends it. A load
 * failure is mapped to an error type and passed to doAdErrorCallback. A successful load on the
 * view path either runs the Prebid creative-size lookup or completes directly, while on the
 * AdLoader path completion is left to the loader's own lambda.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import org.prebid.mobile.addendum.AdViewUtils

internal class GamBannerAdListener(private val adView: AdManagerAdView?, private val fetcher: GAMAdsLoader)
    : AdListener() {
    override fun onAdClosed() {
        super.onAdClosed()
        fetcher.analytics.logTelemetryEvent(Analytics.EventNames.GAM_AD_CLOSE_EVENT, hashMapOf(
            "adUnitString" to fetcher.adUnitString,
            "resultMsg" to "Ad closed"))
        fetcher.adInstrumentationCallback?.onAdClosed()
    }

    override fun onAdClicked() { // method is called when a clickable portion of the ad has been clicked.
        super.onAdClicked()
        fetcher.analytics.logTelemetryEvent(Analytics.EventNames.GAM_AD_CLICKED_EVENT, hashMapOf(
            "adUnitString" to fetcher.adUnitString,
            "resultMsg" to "Ad clicked"))
        fetcher.adInstrumentationCallback?.onAdClick()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        fetcher.analytics.logTelemetryEvent(Analytics.EventNames.GAM_AD_IMPRESSION_EVENT, hashMapOf(
            "adUnitString" to fetcher.adUnitString,
            "resultMsg" to "Impression fired"))
        fetcher.adInstrumentationCallback?.onAdImpression()
        fetcher.adLatencyMetric?.let {
            it.ad_impression = Global.shared.timeProvider.currentTimeMillis()

            // Sent right after ad_impression is stamped, so the event includes the impression
            // time.
            Global.shared.analytics.logAdLatencyOTelEvent(fetcher.adLatencyMetric, fetcher.adUnitString)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) { // method is called when an ad request failed.
        super.onAdFailedToLoad(adError)
        if (fetcher.isPrebidActive()) {
            fetcher.analytics.logTelemetryEvent(Analytics.EventNames.PREBID_FAILURE,
                hashMapOf(
                    "adUnitString" to fetcher.adUnitString,
                    "auctionId" to fetcher.auctionId,
                    "statusCode" to adError.code.toString() + " GAM LoadAdError"
                )
            )
        }
        GAMAdsLoader.TAG
        // The LoadAdError code is used as an ordinal into GAMErrorType: for example, code 2
        // selects the third enum entry, and a negative or out-of-range code falls back to
        // GAM_OTHER_ERROR.
        val reason =
            if (adError.code >= 0 && adError.code < GAMAdsServiceError.GAMErrorType.values().size) GAMAdsServiceError.GAMErrorType.values()[adError.code] else GAMAdsServiceError.GAMErrorType.GAM_OTHER_ERROR
        val reasonMsg = adError.toString()
        fetcher.doAdErrorCallback(reason, reasonMsg)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        fetcher.adLatencyMetric?.let {
            it.ad_gam_load = Global.shared.timeProvider.currentTimeMillis()
        }
        // On the AdLoader path the loader lambda in loadAd handles completion, so only the latency
        // stamp applies here.
        if (fetcher.adLoaderEnabled) {
            return
        }
        val ad = adView
        // A view with Prebid active first has its winning creative size resolved;
        // BannerPbFindSizeListener then calls doAdLoadedCallback.
        if (fetcher.isPrebidActive() && ad != null) {
            fetcher.analytics.logTelemetryEvent(Analytics.EventNames.PREBID_RENDER_SUCCESS, hashMapOf(
                "adUnitString" to fetcher.adUnitString,
                "auctionId" to fetcher.auctionId,
                "adSize" to fetcher.getFilteredAdSizeListString()))

            AdViewUtils.findPrebidCreativeSize(ad, BannerPbFindSizeListener(ad, fetcher))
        } else {
            fetcher.doAdLoadedCallback()
        }
        GAMAdsLoader.TAG
    }
}
