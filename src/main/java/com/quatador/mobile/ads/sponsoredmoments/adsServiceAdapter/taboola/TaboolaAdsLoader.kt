/*
 * Loads sponsored ads for one placement through one of two paths: classic units built as
 * TaboolaClassicProxy objects that answer through a TBLClassicListener, or native placements
 * posted by a TaboolaApiClient on the IO dispatcher. loadAd picks the path, and for stream ads
 * walks positions from a shared current index in steps of streamInterval + 1, registering each
 * position in an in-progress queue of the injected AdsServiceFetcher before its request goes out.
 * Callbacks poll those queues to pair each result with a position, then handleAdResponse or
 * handleAdFailure store the ad or release counters, notify placeholders and the
 * TaboolaEventListener on the main dispatcher, and log telemetry. All shared bookkeeping is keyed
 * by placementKey inside the fetcher, so loaders for the same key see each other's requests.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.listeners.TBLClassicListener
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.TaboolaClassicProxy
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.client.TaboolaApiClient
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiApp
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiConsent
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiCoordinates
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiDevice
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiImageSize
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiMobileApp
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiMobileData
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacement
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPublisherCustomParams
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiRequestBody
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiResult
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiSource
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiUser
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.status.TaboolaAdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.Ad
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt
import com.quatador.mobile.privacy.ConsentRecord
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isClassicEnabled is checked before isNativeEnabled in loadAd, so classic wins when both are set,
 * and with neither set loadAd starts no request. For stream ads numberOfAdRequest is capped at
 * TABOOLA_STREAM_FETCH_LIMIT.
 */
@MainThread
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
     * Key for every fetcher lookup: the queue name when it is non-empty, otherwise placementName.
     * For example, placementName "feed" with placementQueueName null gives "feed", and with "q1"
     * gives "q1". TextUtils.isEmpty is true for null, so the trailing elvis only satisfies the
     * type. The key is computed once, so later changes to placementName do not affect it.
     */
    private val placementKey: String = if (
        TextUtils.isEmpty(placementQueueName)
    )
        placementName else placementQueueName ?: ""

    /**
     * True only for stream ads whose options request on-demand fetching at a nonzero position.
     * When smAdFetcherOptions is null, the second condition is already false, so the null-versus-0
     * comparison never decides the result.
     */
    private val onDemandStreamFetch = isStreamAd &&
            smAdFetcherOptions?.onDemandFetch == true &&
            smAdFetcherOptions?.taboolaStreamSingleAdFetchPosition != 0

    /**
     * Read once here from the context, then refreshed by ActivityLifecycleListener on resume and
     * destroy. Request paths copy it at send time so in-progress entries are tagged with the mode
     * in force when the request left.
     */
    internal var darkMode = MiscUtilsKt.isDarkModeThemeEnabled(context)
    internal var hasSentRecycleEvent = false
    internal var pendingRequestCount = 0

    /**
     * Same instance as adsServiceFetcher; ActivityLifecycleListener reaches it through
     * with(adsLoader).
     */
    val adsFetcher: AdsServiceFetcher = adsServiceFetcher

    private var activityLifecycleListener: ActivityLifecycleListener? = null

    /**
     * Assigned by loadClassicAd for a single ad and by every fetchClassicStreamAd call, so it
     * always holds the most recently built proxy. The non-stream success callback reads its unit;
     * reading it before any assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var tblClassicProxy: TaboolaClassicProxy
    /**
     * Start of the current stream batch or on-demand fetch; both stream response-time telemetry
     * events subtract it from the time of the response.
     */
    private var fetchStartTime: Long = 0L

    private val articleAdMeta = smAdFetcherOptions?.articleAdMeta
    /**
     * Starts at numberOfAdRequest. The stream paths lower it to the fetch limit, to 1 for a
     * stream's first fetch, or to INITIAL_AD_FETCH_COUNT for on-demand fetches. The total-response
     * telemetry and the refill call also read it.
     */
    private var maxAdsToFetch = numberOfAdRequest

    /**
     * Runs on the main-immediate dispatcher because it builds and fetches classic units. The
     * lifecycle listener is set up first in every branch. A non-on-demand stream goes to
     * loadClassicStreamAds. An on-demand stream fetches a single position unless that position is
     * already queued. Anything else fetches one ad named after placementName.
     */
    private fun loadClassicAd() {
        CoroutineScope(Global.shared.mainImmediateDispatcher).launch {
            setupActivityLifecycleListener()

            if (isStreamAd && !onDemandStreamFetch) {
                loadClassicStreamAds()
            } else if (onDemandStreamFetch) {
                maxAdsToFetch = INITIAL_AD_FETCH_COUNT
                fetchStartTime = Global.shared.timeProvider.currentTimeMillis()
                val position = smAdFetcherOptions?.taboolaStreamSingleAdFetchPosition ?: 0
                // Entries in the classic in-progress queue are triples of position, dark mode and
                // unit, so this skips a position that already has a request in flight.
                if (adsServiceFetcher.getTaboolaClassicStreamAdInProgress(placementKey).none { it.first == position }) {
                    fetchClassicStreamAd(position)
                }
            } else {
                // The queue name is passed only when non-empty; createClassicProxy then prefers it
                // as the unit name unless isStreamClassicSingleAd is set.
                tblClassicProxy =
                    createClassicProxy(
                        placementName,
                        if (!TextUtils.isEmpty(placementQueueName)) placementQueueName else null
                    )

                tblClassicProxy.unit.setProgressBarEnabled(false)
                val unitExtraProperties = buildUnitExtraProperties()

                tblClassicProxy.unit.setUnitExtraProperties(unitExtraProperties)

                // The counter is raised under the dark mode at send time. handleAdResponse later
                // lowers the counter under the mode that the success callback passes in.
                val currentAdInProgressDarkMode = darkMode
                // Sets adRequestTime, which handleAdResponse subtracts to log the single-ad
                // response time.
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

                // Returns at once; the outcome arrives through the TBLClassicListener attached in
                // createClassicProxy.
                tblClassicProxy.fetchContent()
            }
        }
    }

    /**
     * Registered on the Application, so it sees every activity of the app, not just the one
     * showing the ad. Registration happens only when setupActivityLifecycleListener is told to do
     * it for this placementKey. Only the resume and destroy callbacks act.
     */
    internal class ActivityLifecycleListener(private val adsLoader: TaboolaAdsLoader):
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        /**
         * Uses the overload that also takes smAdFetcherOptions, while onActivityDestroyed uses the
         * one without it.
         */
        override fun onActivityResumed(activity: Activity) {
            // Pick up a theme change made while the activity was in the background
            adsLoader.darkMode = MiscUtilsKt.isDarkModeThemeEnabled(adsLoader.context, adsLoader.smAdFetcherOptions)
        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        /**
         * Stream loaders only: re-reads dark mode, clears the registration flag and unregisters
         * this listener. It then compares the current mode with the mode stored in the stream
         * position map and with the mode at the head of the classic in-progress queue. A missing
         * map entry or an empty queue counts as false. For example, with neither present and dark
         * mode on, both comparisons differ, so the stream is reset and reloaded.
         */
        override fun onActivityDestroyed(activity: Activity) {
            with(adsLoader) {
                //For Classic stream, checking if dark mode has changed to reset stream
                if (isStreamAd) {
                    darkMode = MiscUtilsKt.isDarkModeThemeEnabled(context)
                    adsFetcher.setHasSetupActivityLifecycleListener(placementKey, false)
                    val applicationContext = context.applicationContext
                    val application: Application? = applicationContext as? Application
                    application?.unregisterActivityLifecycleCallbacks(this@ActivityLifecycleListener)

                    val isTaboolaStreamDarkModeFetch: Boolean? =
                        if (adsFetcher.taboolaStreamAdPositionMap.containsKey(placementKey)) adsFetcher.taboolaStreamAdPositionMap[placementKey]?.first else false
                    val isTaboolaClassicSingleStreamFetch: Boolean? =
                        if (adsFetcher.getTaboolaClassicStreamAdInProgress().containsKey(placementKey) && !adsFetcher.getTaboolaClassicStreamAdInProgress(
                                placementKey
                            ).isEmpty()
                        ) adsFetcher.getTaboolaClassicStreamAdInProgress(placementKey).peek()?.second
                        else false

                    if (isTaboolaStreamDarkModeFetch != darkMode
                        || isTaboolaClassicSingleStreamFetch != darkMode
                    ) {
                        val interval = adsFetcher.getTaboolaStreamIntervalMapValues(placementKey)
                        // An interval entry that is absent falls back to a start of 1 and a gap of
                        // 0.
                        adsFetcher.resetTaboolaStream(MiscUtilsKt.isDarkModeThemeEnabled(context, null), placementKey, interval?.first ?: 1, interval?.second ?: 0)
                        // Asks the shared SMAdFetcher to start a fresh load of up to maxAdsToFetch
                        // ads under the reset mode.
                        SMAdFetcher.getInstance().prepareLoadTaboolaAd(placementKey, maxAdsToFetch, smAdFetcherOptions)
                    }
                }
            }
        }
    }

    /**
     * Set only by initTaboolaApiClient and only when location targeting is enabled. Telemetry
     * reports it as geo_location: (location != null).compareTo(false) gives "1" when present and
     * "0" when null.
     */
    private var location: Location? = null

    /**
     * Replaced by every requestNativeAd call, so it holds only the newest client.
     */
    lateinit var tblApiClient: TaboolaApiClient

    /**
     * Last ad built by handleAdResponse. loadAd returns it, so a fresh loader returns null because
     * its own requests finish later. doAdLoadedCallback sends it as well.
     */
    private var currentAd: TaboolaAd? = null

    /**
     * Set when a single ad is requested. Single-ad telemetry subtracts it from the response time;
     * stream paths never set it.
     */
    private var adRequestTime: Long = -1

    // Stream specific
    private var streamCurrentIndex: Int =
        adsServiceFetcher.getTaboolaStreamIntervalMapValues(placementKey)?.first ?: 0

    /**
     * The interval triple is read as start index, gap and end index, with an end of 0 meaning
     * unbounded. Positions advance by streamInterval + 1; for example, a start of 3 and a gap of 4
     * yields 3, 8, 13.
     */
    private var streamInterval: Int =
        adsServiceFetcher.getTaboolaStreamIntervalMapValues(placementKey)?.second ?: 0

    /**
     * Telemetry label that callbacks set just before handling each result. Classic stream failures
     * use unitName plus position, classic stream successes use unitName, and native stream
     * responses use the queue name plus position.
     */
    private var adUnitString: String = ""

    /**
     * buildUnitExtraProperties writes into and returns this same map each time, so every classic
     * unit receives one shared instance, and keys added once stay in it.
     */
    private val targetingParams = HashMap<String, String>()

    /**
     * Stays empty until the advertising-id callback in init fills it, and it is sent only when no
     * consent key is opted out.
     */
    private var userId = ""

    /**
     * Captured once at construction for the opt-out check. The consent block of the request body
     * re-reads the record from privacyHelper on each call.
     */
    private val consentRecord: ConsentRecord = Global.shared.privacyHelper.getPrivacyConsentRecord(context)

    /**
     * If any of these keys maps to "optedOut", initTaboolaApiClient withholds both userId and the
     * axid value.
     */
    private val consentKeys = listOf(
        "firstPartyAds",
        "crossDeviceMapping",
        "accountMatching",
        "sellPersonalInformation",
    )

    companion object {

        val TAG: String = TaboolaAdsLoader::class.java.simpleName

        // Cap on the ads an on-demand classic stream fetch counts toward.
        const val INITIAL_AD_FETCH_COUNT = 1
        const val TABOOLA_ARTICLE_FETCH_LIMIT = 3
        // Upper bound for maxAdsToFetch in both stream batch paths, whatever numberOfAdRequest is.
        const val TABOOLA_STREAM_FETCH_LIMIT = 3
        // Delay handed to timeProvider.schedule before a classic load while night mode is still
        // unspecified.
        const val DEFAULT_NIGHT_MODE_WAITED_TIMEOUT = 100L
        // Fallbacks used in the border-style string when the style leaves width or radius null.
        const val DEFAULT_TABOOLA_BORDER_STYLE_WIDTH = 4
        const val DEFAULT_TABOOLA_BORDER_STYLE_RADIUS = 20
    }

    /**
     * Only native loaders ask for the advertising id. The id is stored as userId only when header
     * bidding for direct is not forced; otherwise userId stays empty.
     */
    init {
        if (isNativeEnabled) {
            adRequestUtils.getAdvertisingIdInfo(context) { adInfo ->
                if (!SMAdManager.getInstance().enableTaboolaHeaderBiddingForDirectAlways) {
                    userId = Global.shared.taboolaUtils.getUserId(adInfo)
                }
            }
        }
    }

    /**
     * Starts asynchronous work and returns immediately with whatever currentAd already holds. It
     * returns null without doing anything when support is disabled in SMAdManager.
     */
    override fun loadAd(): TaboolaAd? {
        if (!SMAdManager.getInstance().isTaboolaSupportEnabled) {
            return null
        }

        taboolaAdLatency?.let { it.ad_taboola_load = Global.shared.timeProvider.currentTimeMillis() }
        if (isClassicEnabled) {
            // Privacy regulation is refreshed before any classic unit is built.
            Global.shared.taboolaUtils.updateTaboolaPrivacyRegulation()

            // While the night mode is still unspecified and the stream interval map is not ready,
            // wait briefly before fetching the classic ad.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED &&
                adsServiceFetcher.getTaboolaStreamIntervalMapValues(placementKey) == null
            ) {
                // Delayed path: the timer is scheduled from an IO coroutine, but loadClassicAd
                // switches to the main dispatcher itself.
                CoroutineScope(Global.shared.ioDispatcher).launch {
                    Global.shared.timeProvider.schedule(DEFAULT_NIGHT_MODE_WAITED_TIMEOUT) {
                        loadClassicAd()
                    }
                }
            } else {
                loadClassicAd()
            }
        } else if (isNativeEnabled) {
            if (isStreamAd) {
                var initialIndex = 0
                // On-demand native stream: one position and one ad. The request is skipped if that
                // position is already in the native in-progress queue.
                if (onDemandStreamFetch) {
                    maxAdsToFetch = 1
                    fetchStartTime = Global.shared.timeProvider.currentTimeMillis()
                    initialIndex = smAdFetcherOptions?.taboolaStreamSingleAdFetchPosition ?: 0
                    if (!adsServiceFetcher.getTaboolaNativeStreamAdInProgress(placementKey).contains(initialIndex)) {
                        requestNativeAd(
                            arrayListOf<TaboolaApiPlacement>().apply {
                                // createNativeStreamPlacement also records the index as in
                                // progress, which the response listener later polls.
                                add(createNativeStreamPlacement(initialIndex))
                            }
                        )
                    }
                } else {
                    // Batch path. Example: the interval triple is (3, 4, 0), the current index is
                    // -1 and numberOfAdRequest is 5. The index becomes 3 and maxAdsToFetch becomes
                    // 3. With nothing in flight and an empty position map, maxAdsToFetch drops to
                    // 1. The loop then requests position 3 if the fetcher allows it, and stops.
                    adsServiceFetcher.getTaboolaStreamIntervalMapValues(placementKey).let {
                        streamInterval = it?.second ?: 0
                        val endIndex = it?.third ?: 0
                        // -1 means no current index has been stored yet for this key, so it is
                        // seeded with the start index, or 1 when there is no entry.
                        if (adsServiceFetcher.getTaboolaStreamCurrentIndex(placementKey) == -1) {
                            adsServiceFetcher.setTaboolaStreamCurrentIndex(
                                placementKey,
                                it?.first ?: 1
                            )
                        }
                        streamCurrentIndex = adsServiceFetcher.getTaboolaStreamCurrentIndex(placementKey)
                        maxAdsToFetch = min(TABOOLA_STREAM_FETCH_LIMIT, numberOfAdRequest)
                        val currentInProgressStreamFetch =
                            adsServiceFetcher.getTaboolaNativeStreamAdInProgress(placementKey).size
                        // A stream's very first fetch asks for a single ad. That applies only when
                        // nothing is in flight, the position map entry exists but is empty, and
                        // interval values are present.
                        if (currentInProgressStreamFetch == 0 &&
                            adsServiceFetcher.getTaboolaStreamAdPositionMap()[placementKey]?.second?.isEmpty() == true &&
                            it != null
                        ) {
                            maxAdsToFetch = 1
                        }
                        // Skips the batch when the stored index has reached a nonzero end index,
                        // or when the requests in flight already meet the cap.
                        if (!(
                                endIndex != 0 &&
                                    adsServiceFetcher.getTaboolaStreamCurrentIndex(placementKey) >= endIndex
                                ) &&
                            currentInProgressStreamFetch < maxAdsToFetch
                        ) {
                            initialIndex = streamCurrentIndex
                            fetchStartTime = Global.shared.timeProvider.currentTimeMillis()
                            val requestList = arrayListOf<TaboolaApiPlacement>()
                            // Counting starts at the number in flight, so in-flight plus new
                            // requests never exceed maxAdsToFetch. For example, with 1 in flight
                            // and a cap of 3, at most 2 are added.
                            var count = currentInProgressStreamFetch
                            while (count < maxAdsToFetch && (endIndex == 0 || initialIndex < endIndex)) {
                                // A position is added only when this call returns true; native
                                // always passes false for dark mode.
                                if (adsServiceFetcher.taboolaStreamAdHasBeenFetched(placementKey, initialIndex, false)) {
                                    requestList.add(createNativeStreamPlacement(initialIndex))
                                    if (it != null) {
                                        // The stored index moves to the last requested position
                                        // only when interval values exist.
                                        adsServiceFetcher.setTaboolaStreamCurrentIndex(placementKey, initialIndex)
                                    }
                                    ++count
                                }
                                // The index steps forward whether or not the position was
                                // requested, so refused positions are skipped, not retried.
                                initialIndex += streamInterval + 1
                            }
                            requestNativeAd(requestList)
                        }
                    }
                }
            } else {
                // Single native ad: the timing starts here, and the in-progress counter is raised
                // before the request is sent.
                adRequestTime = Global.shared.timeProvider.currentTimeMillis()
                // Increase the in-progress single ad fetch count so that it won't be double fetched.
                articleAdMeta?.let {
                    // Article counts are always raised under false, which matches the darkMode
                    // argument computed in onResponse for article ads.
                    adsServiceFetcher.increaseTaboolaArticleProgressCount(false, it, placementName)
                }
                    ?: adsServiceFetcher.increaseTaboolaSingleAdInProgress(placementKey, darkMode)
                taboolaAdLatency?.let {
                    it.ad_fetch = Global.shared.timeProvider.currentTimeMillis()
                    it.ad_type = TaboolaAdLatencyMetric.TaboolaAdType.NATIVE_SINGLE
                }
                requestNativeAd(
                    arrayListOf<TaboolaApiPlacement>().apply {
                        // A single placement named placementName asking for one recommendation,
                        // with the configured icon and thumbnail sizes.
                        add(
                            TaboolaApiPlacement(
                                placementName,
                                1,
                                sourceType,
                                TaboolaApiImageSize(iconSize?.first, iconSize?.second),
                                thumbnailSizes?.map { TaboolaApiImageSize(it.first, it.second) }
                            )
                        )
                    }
                )
            }
        }
        return currentAd
    }

    /**
     * Builds the wrapper ad, routes it to stream or single storage, notifies listeners and logs
     * timing. It always ends by lowering the generic in-progress count, whichever branch ran.
     */
    private fun handleAdResponse(
        streamPosition: Int,
        tblUnit: TBLClassicUnit? = null,
        darkMode: Boolean = false,
        session: String? = null,
        response: TaboolaApiPlacementResponse? = null
    ) {
        // A classic ad wraps the unit under the given dark mode and is named after the unit's
        // placement when known. A native ad wraps the placement response.
        val smTaboolaAd = if (isClassicEnabled) {
            currentAd = TaboolaClassicAd(context, tblUnit, darkMode)
            Global.shared.factory.makeSMTaboolaClassicAd(
                tblUnit?.placement ?: placementKey, placementKey, currentAd as TaboolaClassicAd
            )
        } else {
            currentAd = TaboolaNativeAd(response)

            Global.shared.factory.makeSMTaboolaNativeAd(placementKey, currentAd as TaboolaNativeAd)
        }

        if (isStreamAd) {
            // Without a stream interval map the ad simply goes to the ad queue
            if (adsServiceFetcher.getTaboolaStreamIntervalMapValues(placementKey) == null) {
                // Without interval values the ad only joins the plain ad queue. None of the
                // position callbacks, loaded callback or refill in the other branch run.
                adsServiceFetcher.addSMAdToAdQueue(placementKey, smTaboolaAd)
            } else {
                adsServiceFetcher.setTaboolaStreamPositionAdMap(placementKey, darkMode, streamPosition, smTaboolaAd)
                // The reported position is the last request position in [streamPosition,
                // streamPosition + streamInterval]. For example, position 3 with a gap of 4 and
                // request positions [2, 5, 7] reports 7. With no match, it stays 3.
                var currentPosition = streamPosition
                adsServiceFetcher.getTaboolaStreamRequestPosition(placementKey).let { positions ->
                    positions.forEach { pos ->
                        if (pos in streamPosition..(streamPosition + streamInterval)) {
                            currentPosition = pos
                        }
                    }
                }

                taboolaEventListener.onAdLoadedForPosition(currentPosition, smTaboolaAd)
                adsServiceFetcher.getTaboolaStreamPlaceholderListener(
                    smTaboolaAd, currentPosition, placementKey, SMAdFetcher.AdFetchedStatus.SUCCESS
                )

                // The first-stream-ad response time is logged only when exactly one ad is stored.
                // onInitialAdFetched fires on every success once the count is at least 1.
                val adCount = adsServiceFetcher.getTaboolaStreamAdPositionMap()[placementKey]?.second?.size
                if (adCount != null && adCount >= 1) {
                    taboolaEventListener.onInitialAdFetched(placementKey, session)
                }

                if (adCount != null && adCount == 1) {
                    val params = HashMap<String, String>()
                    val responseTime = Global.shared.timeProvider.currentTimeMillis() - fetchStartTime
                    params["adUnitString"] = adUnitString
                    params["responseTime"] = responseTime.toString()
                    if (isNativeEnabled) {
                        params["geo_location"] = (location != null).compareTo(false).toString()
                    }
                    analytics.logTelemetryEvent(
                        Analytics.EventNames.TABOOLA_FIRST_STREAM_AD_RESPONSE_TIME,
                        params
                    )
                }

                doAdLoadedCallback()

                // Every stream success asks the fetcher to top up positions that were requested by
                // the UI.
                adsServiceFetcher.refillTaboolaStreamAdFromRequestPosition(
                    placementKey,
                    maxAdsToFetch,
                    smAdFetcherOptions
                )
            }

            smTaboolaAd.taboolaAdLatencyMetric = taboolaAdLatency
            smTaboolaAd.taboolaAdLatencyMetric?.let { metric ->
                metric.ad_unit_string = adUnitString
                metric.ad_ready = Global.shared.timeProvider.currentTimeMillis()
            }
            // Total batch time is logged only when the plain ad queue holds exactly maxAdsToFetch
            // ads.
            adsServiceFetcher.getAdQueue(placementKey)?.let { queue ->
                if (queue.size == maxAdsToFetch && fetchStartTime != -1L) {
                    val params = HashMap<String, String>()
                    val responseTime = Global.shared.timeProvider.currentTimeMillis() - fetchStartTime
                    params["adUnitString"] = adUnitString
                    params["numberOfAdsFetched"] = maxAdsToFetch.toString()
                    params["responseTime"] = responseTime.toString()
                    if (isNativeEnabled) {
                        params["geo_location"] = (location != null).compareTo(false).toString()
                    }
                    analytics.logTelemetryEvent(
                        Analytics.EventNames.TABOOLA_TOTAL_STREAM_AD_RESPONSE_TIME,
                        params
                    )
                }
            }
        } else {
            // The counter lowered here is the one raised in loadAd or loadClassicAd, under the
            // mode passed in. The ad is stored under the same mode, so readers must ask with that
            // mode.
            if (articleAdMeta != null) {
                adsServiceFetcher.decreaseTaboolaArticleProgressCount(darkMode, articleAdMeta, placementKey)
                adsServiceFetcher.setTaboolaArticleAdMap(darkMode, articleAdMeta, placementKey, smTaboolaAd)
            } else {
                adsServiceFetcher.decreaseTaboolaSingleAdInProgress(placementKey, darkMode)
                adsServiceFetcher.setTaboolaSingleAdQueueMap(placementKey, darkMode, smTaboolaAd)
            }

            // On-demand fetches hand the ad to the placeholder callback with position -1;
            // otherwise it goes to the queued single placeholder listeners.
            if (smAdFetcherOptions != null && smAdFetcherOptions.onDemandFetch) {
                smAdFetcherOptions.taboolaPlaceholderCallback?.replaceTaboolaPlaceholderWithAd(
                    smTaboolaAd,
                    -1,
                    SMAdFetcher.AdFetchedStatus.SUCCESS
                )
            } else {
                adsServiceFetcher.getTaboolaSinglePlaceholderListenerQueue(
                    smTaboolaAd, placementKey, darkMode, SMAdFetcher.AdFetchedStatus.SUCCESS
                )
            }

            doAdLoadedCallback()

            // The latency record is tagged with the unit's own placement for a single classic
            // stream ad, and with placementKey otherwise.
            if (!isStreamClassicSingleAd) {
                taboolaAdLatency?.let { it.ad_unit_string = placementKey }
            } else {
                taboolaAdLatency?.let { metric ->
                    metric.ad_unit_string = tblUnit?.placement ?: placementKey
                }
            }
            smTaboolaAd.taboolaAdLatencyMetric = taboolaAdLatency
            smTaboolaAd.taboolaAdLatencyMetric?.let { metric ->
                metric.ad_ready = Global.shared.timeProvider.currentTimeMillis()
            }
            // Measured from adRequestTime; if that was never set, the -1 start makes the value one
            // millisecond larger than the clock reading.
            val responseTime = Global.shared.timeProvider.currentTimeMillis() - adRequestTime
            val params = HashMap<String, String>()
            params["adUnitString"] = tblUnit?.placement ?: placementKey
            params["responseTime"] = responseTime.toString()

            if (isClassicEnabled) {
                analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_SINGLE_AD_RESPONSE_TIME, params)
            } else {
                params["geo_location"] = (location != null).compareTo(false).toString()
                analytics.logTelemetryEvent(
                    Analytics.EventNames.TABOOLA_NATIVE_SINGLE_AD_RESPONSE_TIME,
                    params
                )
            }
        }

        adsServiceFetcher.decreaseInProgressCount(placementKey)
    }

    /**
     * A stream failure logs the error and marks a placeholder as failed, then returns before any
     * single-ad counter is touched. The placeholder is the last request position in
     * (streamPosition, streamPosition + streamInterval], or streamPosition itself. For example,
     * position 3 with a gap of 4 searches 4..7.
     */
    private fun handleAdFailure(streamPosition: Int, error: String) {
        val params = HashMap<String, String>()
        if (isStreamAd) {
            params["adUnitString"] = adUnitString
            params["resultMsg"] = error
            if (isClassicEnabled) {
                analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_STREAM_AD_REQUEST_FAILED, params)
            } else {
                params["geo_location"] = (location != null).compareTo(false).toString()
                analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_NATIVE_STREAM_AD_REQUEST_FAILED, params)
            }

            var position: Int? = null
            adsServiceFetcher.getTaboolaStreamRequestPosition(placementKey).forEach { pos ->
                if (pos in (streamPosition + 1)..(streamPosition + streamInterval)) {
                    position = pos
                }
            }

            adsServiceFetcher.getTaboolaStreamPlaceholderListener(
                null, position ?: streamPosition, placementKey, SMAdFetcher.AdFetchedStatus.FAILED
            )

            doAdErrorCallback(
                TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_AD_FETCH_ERROR,
                error
            )

            return
        }

        // Non-stream failure releases the counter raised at request time, using the current
        // darkMode field.
        articleAdMeta?.let {
            adsServiceFetcher.decreaseTaboolaArticleProgressCount(
                darkMode,
                it,
                placementKey
            )
        }
            ?: adsServiceFetcher.decreaseTaboolaSingleAdInProgress(placementKey, darkMode)

        params["adUnitString"] = placementKey
        params["resultMsg"] = error
        if (isClassicEnabled) {
            analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_SINGLE_AD_REQUEST_FAILED, params)
        } else {
            params["geo_location"] = (location != null).compareTo(false).toString()
            analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_NATIVE_SINGLE_AD_REQUEST_FAILED, params)
        }

        // Only on-demand fetches tell the placeholder callback about the failure, with a null ad.
        if (smAdFetcherOptions != null && smAdFetcherOptions.onDemandFetch) {
            smAdFetcherOptions.taboolaPlaceholderCallback?.replaceTaboolaPlaceholderWithAd(
                null,
                -1,
                SMAdFetcher.AdFetchedStatus.FAILED
            )
        }

        doAdErrorCallback(
            TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_AD_FETCH_ERROR,
            error
        )
    }

    /**
     * Suspends while a location lookup runs, then assembles the full request body. User id and
     * axid are withheld when any consent key is opted out. Empty or present axid is logged as a
     * telemetry event. The client gets the listener from createTaboolaApiResponseListener, which
     * is open so a subclass can supply another.
     */
    private suspend fun initTaboolaApiClient(requestList: ArrayList<TaboolaApiPlacement>): TaboolaApiClient {
        location = if (SMAdManager.getInstance().enableTaboolaNativeLocationTargeting) {
            Global.shared.locationServiceManager?.getLocationCoordinates()
        } else {
            null
        }

        val map: Map<String, String> = consentRecord.toMap()

        // 未同意の項目が 1 つでもあるか
        val wasBlocked = consentKeys.any { key ->
            map[key] == "optedOut"
        }

        // イベントを 1 回だけ送出
        if (wasBlocked) {
            analytics.logTelemetryEvent(
                Analytics.EventNames.TABOOLA_API_AXID_BLOCK_BY_USER_CONSENT,
                hashMapOf("adUnitString" to placementKey)
            )
        }

        // 値をまとめて決定
        val consentedUserId = if (wasBlocked) null else userId
        val axid = if (wasBlocked) null else Global.shared.axidProxy.getTaboolaAxid()

        val axidParams = hashMapOf("adUnitString" to placementKey)
        // A withheld or missing axid is logged as an empty string.
        axidParams["axid"] = axid ?: ""

        if (axid != null) {
            analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_AXID_NOT_EMPTY_EVENT, axidParams)
        } else {
            analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_AXID_EMPTY_EVENT, axidParams)
        }
        return Global.shared.factory.makeTaboolaApiClient(
            networkPath = SMAdManager.getInstance().taboolaApiNetworkPath,
            requestBody = TaboolaApiRequestBody(
                placements = requestList,
                user = TaboolaApiUser(
                    sessionId,
                    consentedUserId,
                    axid,
                    axid,
                    axid,
                    location?.let {
                        // Coordinates are sent only when a location was obtained, rounded with
                        // roundToTwoDecimalPlaces.
                        TaboolaApiCoordinates(
                            latitude = MiscUtilsKt.roundToTwoDecimalPlaces(it.latitude),
                            longitude = MiscUtilsKt.roundToTwoDecimalPlaces(it.longitude)
                        )
                    }
                ),
                app = TaboolaApiApp(
                    type = "MOBILE",
                    apiKey = SMAdManager.getInstance().taboolaApiKey,
                    name = SMAdManager.getInstance().appSite,
                    origin = "CLIENT",
                    mobileData = TaboolaApiMobileData(
                        app = TaboolaApiMobileApp(
                            id = SMAdManager.getInstance().bundleId,
                            name = adRequestUtils.getAppName(context),
                            version = SMAdManager.getInstance().appVersion
                        ),
                        device = TaboolaApiDevice(
                            os = Build.VERSION.RELEASE,
                            osFamily = "Android",
                            language = Locale.getDefault().language,
                            manufacturer = Build.MANUFACTURER,
                            configuredLanguage = adRequestUtils.getUserLanguage,
                            network = adRequestUtils.getNetworkType(context)
                        )
                    ),
                    consent = TaboolaApiConsent(
                        gdprApplies = Global.shared.privacyHelper.getPrivacyConsentRecord(context).isGDPR(),
                        gdprTos = Global.shared.privacyHelper.getGDPRConsent(context),
                        usPrivacyString = Global.shared.privacyHelper.getPrivacyConsentRecord(context).gpp,
                        iabUsPrivacyString = Global.shared.privacyHelper.getPrivacyConsentRecord(context).gppSid
                    )
                ),
                view = TaboolaApiView(
                    id = Global.shared.timeProvider.currentTimeMillis().toString()
                ),
                source = TaboolaApiSource(
                    id = pageType,
                    type = "",
                    url = pageUrl
                ),
                publisherCustomParams = TaboolaApiPublisherCustomParams(
                    Global.shared.taboolaUtils.addPblobString(
                        context = context,
                        pageType = pageType,
                        adUnitName = placementKey,
                        smAdFetcherOptions = smAdFetcherOptions,
                        articleAdMeta = articleAdMeta,
                    )
                )
            ),
            taboolaApiServiceResponseListener = createTaboolaApiResponseListener()
        )
    }

    /**
     * Builds a unit named with the position suffix, for example "feed" with index 5 becomes
     * "feed5". It fetches, then queues the position, dark mode and unit. Callbacks pair each
     * result with the entry at the head of this queue, not with the unit that answered.
     */
    private fun fetchClassicStreamAd(index: Int) {
        tblClassicProxy =
            createClassicProxy(
                placementName + index,
                if (!TextUtils.isEmpty(placementQueueName)) placementQueueName + index else null
            )

        tblClassicProxy.unit.setProgressBarEnabled(false)
        tblClassicProxy.unit.setUnitExtraProperties(buildUnitExtraProperties())

        taboolaAdLatency?.let {
            it.ad_fetch = Global.shared.timeProvider.currentTimeMillis()
            it.ad_type = TaboolaAdLatencyMetric.TaboolaAdType.CLASSIC_STREAM
        }

        val currentAdInProgressDarkMode = darkMode
        tblClassicProxy.fetchContent()

        adsServiceFetcher.setTaboolaClassicStreamAdInProgress(
            placementKey,
            index,
            currentAdInProgressDarkMode,
            tblClassicProxy.unit
        )
    }

    /**
     * Build unit extra properties for classic ad request
     */
    private fun buildUnitExtraProperties(): HashMap<String, String> {
        // Writes into targetingParams, so the border key persists across calls. Example: width and
        // radius null with a resolved color 0xFF112233 gives "w:4,c:#ff112233,r:20";
        // Integer.toHexString includes the alpha byte.
        val unitExtraProperties = targetingParams.apply {
            taboolaBorderStyle?.let {
                put(
                    TaboolaUtils.TaboolaConstants.BORDER_STYLE.targetingKey,
                    "w:" + (it.width ?: DEFAULT_TABOOLA_BORDER_STYLE_WIDTH) +
                        ",c:#" + Integer.toHexString(
                        ContextCompat.getColor(
                            context,
                            if (darkMode) {
                                it.colorIdDarkMode
                                    ?: R.color.default_taboola_border_style_color_dark
                            } else {
                                it.colorId ?: R.color.default_taboola_border_style_color
                            }
                        )
                    ) +
                        ",r:" + (it.radius ?: DEFAULT_TABOOLA_BORDER_STYLE_RADIUS)
                )
            }
            // Stored as "true" or "false".
            put(TaboolaUtils.TaboolaConstants.DARK_MODE.targetingKey, darkMode.toString())
        }
        return unitExtraProperties
    }

    /**
     * Classic counterpart of the native batch in loadAd. It uses the classic in-progress queue,
     * passes the current darkMode to the position check, and calls fetchClassicStreamAd per
     * position instead of collecting placements into one request.
     */
    private fun loadClassicStreamAds() {
        val intervalValues = adsServiceFetcher.getTaboolaStreamIntervalMapValues(placementKey)
        streamInterval = intervalValues?.second ?: 0
        val endIndex = intervalValues?.third ?: 0
        if (adsServiceFetcher.getTaboolaStreamCurrentIndex(placementKey) == -1) {
            adsServiceFetcher.setTaboolaStreamCurrentIndex(placementKey, intervalValues?.first ?: 1)
        }
        streamCurrentIndex = adsServiceFetcher.getTaboolaStreamCurrentIndex(placementKey)
        maxAdsToFetch = min(TABOOLA_STREAM_FETCH_LIMIT, numberOfAdRequest)
        var inProgressCount = adsServiceFetcher.getTaboolaClassicStreamAdInProgress(placementKey).size
        if (inProgressCount == 0 &&
            adsServiceFetcher.getTaboolaStreamAdPositionMap()[placementKey]?.second?.isEmpty() == true &&
            intervalValues != null
        ) {
            // First fetch of the stream: start with a single ad
            maxAdsToFetch = 1
        }
        if ((endIndex == 0 || adsServiceFetcher.getTaboolaStreamCurrentIndex(placementKey) < endIndex) &&
            inProgressCount < maxAdsToFetch
        ) {
            var index = streamCurrentIndex
            fetchStartTime = Global.shared.timeProvider.currentTimeMillis()
            while (inProgressCount < maxAdsToFetch && (endIndex == 0 || index < endIndex)) {
                if (adsServiceFetcher.taboolaStreamAdHasBeenFetched(placementKey, index, darkMode)) {
                    fetchClassicStreamAd(index)
                    if (intervalValues != null) {
                        adsServiceFetcher.setTaboolaStreamCurrentIndex(placementKey, index)
                    }
                    inProgressCount++
                }
                index += streamInterval + 1
            }
        }
    }

    /**
     * Registers a new listener only when the fetcher's flag query for this key, called with false
     * and true, returns true.
     */
    private fun setupActivityLifecycleListener() {
        if (adsServiceFetcher.getHasSetupActivityLifecycleListener(placementKey, false, true)) {
            val application = WeakReference(context.applicationContext as? Application).get()
            application?.registerActivityLifecycleCallbacks(
                ActivityLifecycleListener(this).also { activityLifecycleListener = it }
            )
        }
    }

    private fun trackAdResponseTime() {
        adRequestTime = Global.shared.timeProvider.currentTimeMillis()
    }

    /**
     * Builds a page-scoped proxy and attaches the result listener. When getClassicPage returns
     * null, a bare unit is wrapped and returned without build(), so none of the listener below is
     * attached to it.
     */
    fun createClassicProxy(
        placement: String,
        placementQueueName: String?
    ): TaboolaClassicProxy {
        val page = Global.shared.taboolaUtils.getClassicPage(pageUrl, pageType)
        if (page == null) {
            return Global.shared.factory.makeTaboolaClassicProxy(TBLClassicUnit(context, null))
        }
        // The queue name wins unless it is empty or this is a single classic stream ad.
        val unitName =
            if (!TextUtils.isEmpty(placementQueueName) && !isStreamClassicSingleAd) {
                placementQueueName.toString()
            } else {
                placement
            }

        // extraProperties is the constructor's map and is mutated here, so values from earlier
        // calls stay in it.
        extraProperties[TaboolaUtils.TaboolaConstants.PBLOB.targetingKey] = Global.shared.taboolaUtils.addPblobString(
            context = context,
            pageType = pageType,
            adUnitName = unitName,
            smAdFetcherOptions = smAdFetcherOptions
        )

        extraProperties[TaboolaUtils.TaboolaConstants.SET_FETCH_POLICY.targetingKey] =
            SMAdManager.getInstance().taboolaLoadType.loadingType.toString()
        page.setPageExtraProperties(extraProperties)

        val axid = Global.shared.axidProxy.getTaboolaAxid()

        // log whether we passed an axid otherwise log missing axid
        val map = HashMap<String, String>()
        map["adUnitString"] = unitName
        map["axid"] = axid

        // The axid becomes the page's user id only when it is non-empty; either way an empty or
        // present event is logged.
        if (axid.isNotEmpty()) {
            page.setUserId(axid)
            analytics.logTelemetryEvent(
                Analytics.EventNames.TABOOLA_AXID_NOT_EMPTY_EVENT,
                map
            )
        } else {
            analytics.logTelemetryEvent(
                Analytics.EventNames.TABOOLA_AXID_EMPTY_EVENT,
                map
            )
        }

        val proxy = Global.shared.factory.makeTaboolaClassicProxy(page)

        // Requests one item per unit for the given placement and mode.
        proxy.build(
            context, placement, mode, 1,
            object : TBLClassicListener() {
                override fun onAdReceiveFail(errorMessage: String?) {
                    super.onAdReceiveFail(errorMessage)
                    if (isStreamAd) {
                        adsServiceFetcher.getTaboolaClassicStreamAdInProgress(placementKey).let {
                            // The lock is this listener object, and each proxy gets its own
                            // listener, so units for the same placementKey do not share it. The
                            // head of the classic queue decides which position the failure belongs
                            // to.
                            synchronized(this) {
                                it.poll()?.let {
                                    adUnitString = "$unitName${it.first}"
                                    handleAdFailure(it.first, errorMessage.orEmpty())
                                }
                            }
                        }
                        return
                    } else {
                        handleAdFailure(-1, errorMessage.orEmpty())
                    }
                }

                override fun onAdReceiveSuccess() {
                    super.onAdReceiveSuccess()
                    if (isStreamAd) {
                        adsServiceFetcher.getTaboolaClassicStreamAdInProgress(placementKey).let {
                            synchronized(this) {
                                it.poll()?.let { pair ->
                                    adUnitString = unitName
                                    // Triple order is position, dark mode, unit, so arguments are
                                    // reordered into handleAdResponse's parameters.
                                    handleAdResponse(pair.first, pair.third, pair.second, null, null)
                                }
                            }
                        }
                        return
                    } else {
                        // Reads the field, which holds the most recently built proxy, together
                        // with the current dark mode.
                        handleAdResponse(-1, tblClassicProxy.unit, darkMode, null, null)
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun onItemClick(
                    placement: String?,
                    itemId: String?,
                    clickUrl: String?,
                    organic: Boolean,
                    customData: String?
                ): Boolean {
                    // Every click is logged, forwarded with placementKey as the unit, and then
                    // left to the superclass for the return value.
                    analytics.logTelemetryEvent(
                        Analytics.EventNames.TABOOLA_AD_CLICK_EVENT,
                        hashMapOf("adUnitString" to placement)
                    )
                    taboolaEventListener.onAdClick(
                        placementKey, placement, itemId, clickUrl, organic, customData
                    )
                    return super.onItemClick(placement, itemId, clickUrl, organic, customData)
                }
            }
        )

        return proxy
    }

    /**
     * Side effect: the index is recorded as in-progress for native stream, and onResponse and
     * onError later poll that queue. The placement is named placementName plus the index.
     */
    private fun createNativeStreamPlacement(index: Int): TaboolaApiPlacement {
        taboolaAdLatency?.let {
            it.ad_fetch = Global.shared.timeProvider.currentTimeMillis()
            it.ad_type = TaboolaAdLatencyMetric.TaboolaAdType.NATIVE_STREAM
        }
        val request = TaboolaApiPlacement(
            name = placementName + index,
            recCount = 1,
            organicType = sourceType,
            icon = TaboolaApiImageSize(iconSize?.first, iconSize?.second),
            thumbnailList = thumbnailSizes?.map { TaboolaApiImageSize(it.first, it.second) }
        )

        adsServiceFetcher.setTaboolaNativeStreamAdInProgress(placementKey, index)

        return request
    }

    open fun createTaboolaApiResponseListener(): TaboolaApiClient.TaboolaApiServiceResponseListener =
        object : TaboolaApiClient.TaboolaApiServiceResponseListener {
            // Stream errors fail only the position at the head of the queue. Then the whole native
            // in-progress queue for the key is emptied in both modes, so other positions still in
            // it are never reported.
            override fun onError(error: TaboolaAdsServiceError, message: String?) {
                adsServiceFetcher.getTaboolaNativeStreamAdInProgress(placementKey).let {
                    if (isStreamAd) {
                        synchronized(this) {
                            it.poll()?.let { position ->
                                handleAdFailure(position, error.toString())
                            }
                        }
                    } else {
                        handleAdFailure(-1, error.toString())
                    }
                    it.clear()
                }
            }

            // Each returned placement is paired, in order, with the next polled position. Extra
            // placements beyond the queued positions are dropped, and an empty placement list
            // changes nothing.
            override fun onResponse(response: TaboolaApiResult) {
                val taboolaApiPlacementResponse = response.taboolaApiResponse?.placements ?: emptyList()
                val session = response.taboolaApiResponse?.user?.session

                // Same rule as placementKey, used only to label telemetry.
                val queueName = if (
                    TextUtils.isEmpty(placementQueueName)
                )
                    placementName else placementQueueName.toString()

                if (isStreamAd) {
                    adsServiceFetcher.getTaboolaNativeStreamAdInProgress(placementKey).let { inProgress ->
                        taboolaApiPlacementResponse.forEach { placementResponse ->
                            synchronized(this) {
                                inProgress.poll()?.let { position ->
                                    adUnitString = "$queueName$position"
                                    handleAdResponse(position, null, false, session, placementResponse)
                                }
                            }
                        }
                    }
                } else {
                    taboolaApiPlacementResponse.forEach {
                        // Article ads use false and single ads use the current darkMode, matching
                        // the modes under which loadAd raised their counters.
                        handleAdResponse(-1, null, articleAdMeta == null && darkMode, session, it)
                    }
                }
            }
        }

    /**
     * Posted to the main-immediate dispatcher because failures can arrive from IO coroutines.
     */
    override fun doAdErrorCallback(errorType: AdsServiceAdapter.AdsServiceErrorType, message: String) {
        CoroutineScope(Global.shared.mainImmediateDispatcher).launch {
            taboolaEventListener.onAdError(errorType, message)
        }
    }

    /**
     * Sends currentAd if it is an Ad, otherwise a new Ad(). The article overload is used whenever
     * articleAdMeta is present.
     */
    override fun doAdLoadedCallback() {
        CoroutineScope(Global.shared.mainImmediateDispatcher).launch {
            articleAdMeta?.let { taboolaEventListener.onAdLoaded(currentAd as? Ad ?: Ad(), it) }
                ?: taboolaEventListener.onAdLoaded(currentAd as? Ad ?: Ad())
        }
    }

    /**
     * A new client is built for every call on the IO dispatcher, stored in tblApiClient, and then
     * synced.
     */
    private fun requestNativeAd(requestList: ArrayList<TaboolaApiPlacement>) {
        CoroutineScope(Global.shared.ioDispatcher).launch {
            val client = initTaboolaApiClient(requestList)
            tblApiClient = client
            client.sync()
        }
    }

    /** Default listener that ignores all events */
    open class TaboolaEventListener : AdsServiceAdapter.TaboolaAdsServiceEventListener {
        override fun onAdLoaded(ad: Ad) { /* NOP */ }
        /**
         * Called instead of onAdLoaded(ad) whenever the loader has article metadata.
         */
        open fun onAdLoaded(ad: Ad, articleAdMeta: ArticleAdMeta?) { /* NOP */ }
        /**
         * adUnitString receives the loader's placementKey, while placementName is the placement
         * that the click reported.
         */
        open fun onAdClick(
            adUnitString: String?,
            placementName: String?,
            itemId: String?,
            clickUrl: String?,
            isOrganic: Boolean,
            customData: String?
        ) { /* NOP */ }
        override fun onAdError(errorType: AdsServiceAdapter.AdsServiceErrorType, message: String) { /* NOP */ }
        /**
         * position is the request position that handleAdResponse resolved, which may differ from
         * the fetched position.
         */
        override fun onAdLoadedForPosition(position: Int, ad: Ad) { /* NOP */ }
        /**
         * Fired on every stream success once at least one ad is stored, not only the first.
         */
        override fun onInitialAdFetched(adUnitString: String, sessionId: String?) { /* NOP */ }
    }
}
