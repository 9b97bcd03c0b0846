package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import android.content.Context
import android.text.TextUtils

import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class TaboolaAdsLoader(
    private val context: Context,
    private val analytics: Analytics,
    private val adRequestUtils: AdRequestUtilsInternal,
    private val isClassicEnabled: Boolean = false,
    private val isNativeEnabled: Boolean = false,
    private val isStreamAd: Boolean = false,
    private val isStreamClassicSingleAd: Boolean = false,
    private val sourceType: String = "",
    private val pageUrl: String = "",
    private val pageType: String = "",
    private val mode: String = "",
    private val taboolaBorderStyle: TaboolaUtils.TaboolaBorderStyle? = null,
    private var placementName: String = "",
    private val placementQueueName: String? = null,
    private val numberOfAdRequest: Int = 1,
    private val thumbnailSizes: List<Pair<Int, Int>>? = null,
    private val iconSize: Pair<Int, Int>? = null,
    private val sessionId: String = "init",
    private val extraProperties: HashMap<String, String> = hashMapOf(),
    private val smAdFetcherOptions: SMAdFetcherOptions? = null,
    private val taboolaAdLatency: TaboolaAdLatencyMetric? = null,
    private val taboolaEventListener: TaboolaEventListener = TaboolaEventListener(),
    private val adsServiceFetcher: AdsServiceFetcher
) : AdsServiceAdapter {

    /**
     * The queue name wins when it is non-empty; otherwise the plain placement name keys every
     * fetcher map, counter and queue used by this loader.
     */
    private val placementKey: String = if (
        TextUtils.isEmpty(placementQueueName)
    )
        placementName else placementQueueName ?: ""

    /**
     * This is true only for stream ads with on-demand fetching and a single-ad position other than
     * 0. Position 0 falls back to the regular interval-based stream fetch.
     */
    private val onDemandStreamFetch = isStreamAd &&
            smAdFetcherOptions?.onDemandFetch == true &&
            smAdFetcherOptions?.taboolaStreamSingleAdFetchPosition != 0

    private fun loadClassicAd() {
        CoroutineScope(Global.shared.mainImmediateDispatcher).launch {
            // The listener is registered at most once per placement, gated by the fetcher flag, on
            // the main dispatcher.
            setupActivityLifecycleListener()

            if (isStreamAd && !onDemandStreamFetch) {
                loadClassicStreamAds()
            } else if (onDemandStreamFetch) {
                maxAdsToFetch = INITIAL_AD_FETCH_COUNT
                fetchStartTime = Global.shared.timeProvider.currentTimeMillis()
                val position = smAdFetcherOptions?.taboolaStreamSingleAdFetchPosition ?: 0
                // On-demand classic fetches skip any position already in flight.
                if (adsServiceFetcher.getTaboolaClassicStreamAdInProgress(placementKey).none { it.first == position }) {
                    fetchClassicStreamAd(position)
                }
            } else {
                tblClassicProxy =
                    createClassicProxy(
                        placementName,
                        if (!TextUtils.isEmpty(placementQueueName)) placementQueueName else null
                    )

                tblClassicProxy.unit.setProgressBarEnabled(false)
                val unitExtraProperties = buildUnitExtraProperties()

                tblClassicProxy.unit.setUnitExtraProperties(unitExtraProperties)

                val currentAdInProgressDarkMode = darkMode
                // The request time is taken before the counter increment and the fetch, so the
                // logged response time covers the whole round trip.
                trackAdResponseTime()

                // Increase the in-progress single ad fetch count so that it won't be double fetched.
                articleAdMeta?.let {
                    adsServiceFetcher.increaseTaboolaArticleProgressCount(
                        currentAdInProgressDarkMode,
                        it,
                        placementName
                    )
                }
                    ?: adsServiceFetcher.increaseTaboolaSingleAdInProgress(placementKey, currentAdInProgressDarkMode)

                taboolaAdLatency?.let { it.ad_fetch = Global.shared.timeProvider.currentTimeMillis() }

                tblClassicProxy.fetchContent()
            }
        }
    }

}
