package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.MainThread
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.TaboolaClassicProxy
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt

/**
 * Shared fetcher state and the counters below are unsynchronised, so this loader must be used on
 * the main thread.
 */
@MainThread
internal class TaboolaAdsLoader(
    private val context: Context,
    private var placementName: String,
    private val placementKey: String? = null,
    private val placementQueueName: String? = null,
    private val smAdFetcherOptions: SMAdFetcherOptions?,
    private val smAdParams: Set<String>?,
    private val articleAdMeta: SMAdMetaData? = null,
    private val streamAd: Boolean = false,
    private val streamClassicSingleAd: Boolean = false,
    private val isCarousel: Boolean = false,
    private val onDemandStreamFetch: Boolean = false,
    private var maxAdsToFetch: Int,
    private val latencyMetric: TaboolaAdLatencyMetric? = null,
    private val recycleItem: (position: Int, item: SMAdPlacementItem?) -> Unit,
    internal val fetchNavigableTaboolaClassicStreamAd: (ad: SMAd?, installButtonListener: TapInstallButtonListener?) -> Unit,
    private val tapInstallButtonListener: () -> TapInstallButtonListener?
) {

    internal var darkMode = MiscUtilsKt.isDarkModeThemeEnabled(context)
    internal val proxies = mutableSetOf<ClassicProxy>()
    internal var hasSentRecycleEvent = false
    internal var pendingRequestCount = 0

    private val additionalPlacementNames =
        Global.getStringListSetting(Global.TABOOLA_ADDITIONAL_PLACEMENT_NAMES)

    val adsFetcher: AdsServiceFetcher = AdsServiceFetcher.getInstance()
    var canLog = Global.shared.canLogAd

    private var activityLifecycleListener: ActivityLifecycleListener? = null

    private lateinit var tblClassicProxy: TaboolaClassicProxy
    private var fetchStartTime: Long = 0L

    fun loadClassicAd() {
        if (streamAd) {
            setupActivityLifecycleListener()
            if (onDemandStreamFetch) {
                // On-demand stream fetches load exactly one ad at a time, overriding the
                // constructor value.
                maxAdsToFetch = 1
                fetchStartTime = Global.shared.timeProvider.currentTimeMillis()
                val fetchAdPosition = smAdFetcherOptions?.taboolaStreamSingleAdFetchPosition ?: 0
                val adFetchesMap = adsFetcher.getTaboolaClassicStreamAdInProgress(placementKey)

                // Only the head of the in-progress queue is compared, so its theme decides whether
                // the position check below applies.
                val currentRequestForDarkMode = adFetchesMap.peek()?.let {
                    it.second == darkMode
                } ?: false

                // Skip the fetch if a request for this position and theme is already in progress
                if (currentRequestForDarkMode || adFetchesMap.isEmpty()) {
                    adFetchesMap.forEach {
                        if (it.first == fetchAdPosition) {
                            return
                        }
                    }
                }
                fetchClassicStreamAd(fetchAdPosition)
            } else {
                loadClassicStreamAds()
            }
        } else {
            if (articleAdMeta != null) {
                // Article ads are counted per theme and placement; other single ads are counted
                // per placement key and theme.
                adsFetcher.increaseTaboolaArticleProgressCount(
                    darkMode,
                    articleAdMeta,
                    placementName
                )
            }
            else {
                if (streamClassicSingleAd) {
                    // For single stream ads the fetch position doubles as the pending request
                    // count and is appended to the placement name, e.g. "feed" at position 3
                    // becomes "feed3".
                    pendingRequestCount = smAdFetcherOptions?.taboolaStreamSingleAdFetchPosition ?: Global.shared.adPosition
                    placementName = "$placementName$pendingRequestCount"
                }

                adsFetcher.increaseTaboolaSingleAdInProgress(placementKey, darkMode)

            }

            trackAdResponseTime()

            // The proxy must exist before its unit properties are set, and fetchContent is called
            // last so the latency fields are filled before the request starts.
            tblClassicProxy = createClassicProxy(placementName, placementQueueName)
            tblClassicProxy.unit.setUnitExtraProperties(buildUnitExtraProperties())
            tblClassicProxy.unit.setProgressBarEnabled(false)

            // Set latency metric ad_fetch and ad_type
            latencyMetric?.ad_fetch = Global.shared.timeProvider.currentTimeMillis()
            latencyMetric?.ad_type = TaboolaAdLatencyMetric.TaboolaAdType.CLASSIC_SINGLE

            tblClassicProxy.fetchContent()
        }
    }

    /**
     * Only onActivityDestroyed acts; the other callbacks are required by the interface.
     */
    internal class ActivityLifecycleListener(private val adsLoader: TaboolaAdsLoader):
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            with(adsLoader) {
                //For Classic stream, checking if dark mode has changed to reset stream
                if (streamAd) {
                    // Dark mode is read again here because the theme may have changed since
                    // construction.
                    darkMode = MiscUtilsKt.isDarkModeThemeEnabled(context)
                    adsFetcher.setHasSetupActivityLifecycleListener(placementKey, false)
                    val applicationContext = context.applicationContext
                    val application: Application? = applicationContext as? Application
                    // The listener removes itself on the first destroyed activity, and the flag
                    // above is cleared so a later load can register a new one.
                    application?.unregisterActivityLifecycleCallbacks(this@ActivityLifecycleListener)

                    val isTaboolaStreamDarkModeFetch: Boolean? =
                        if (adsFetcher.taboolaStreamAdPositionMap.containsKey(placementKey)) adsFetcher.taboolaStreamAdPositionMap[placementKey]?.first else false
                    val isTaboolaClassicSingleStreamFetch: Boolean? =
                        if (adsFetcher.taboolaClassicStreamAdInProgress.containsKey(placementKey) && !adsFetcher.getTaboolaClassicStreamAdInProgress(
                                placementKey
                            ).isEmpty()
                        ) adsFetcher.getTaboolaClassicStreamAdInProgress(placementKey).peek()?.second
                        else false

                    // A mismatch in either the stream map theme or the head in-progress theme
                    // resets the stream; a missing entry yields false, so in light mode a missing
                    // entry matches and causes no reset.
                    if (isTaboolaStreamDarkModeFetch != darkMode
                        || isTaboolaClassicSingleStreamFetch != darkMode
                    ) {
                        val interval = adsFetcher.getTaboolaStreamIntervalMapValues(placementKey)
                        // Falls back to interval 1 and offset 0 when no interval is stored for
                        // this placement.
                        adsFetcher.resetTaboolaStream(MiscUtilsKt.isDarkModeThemeEnabled(context, null), placementKey, interval?.first ?: 1, interval?.second ?: 0)
                        SMAdFetcher.getInstance().prepareLoadTaboolaAd(placementKey, maxAdsToFetch, smAdFetcherOptions)
                    }
                }
            }
        }
    }
}
