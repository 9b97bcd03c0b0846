/*
 * Builds this module's collaborators: coroutine dispatchers, system and time providers, analytics,
 * ad fetchers, loaders, utilities and proxies. Each method only returns a Dispatchers value or
 * calls a constructor with its arguments unchanged, and holds no state. Callers wire the graph by
 * passing earlier results into later calls, so the dependencies must be built first: config,
 * system info and time feed analytics, analytics and dispatchers feed request utils, and those
 * feed the per-network utils and the ad fetcher. Subclasses can override the open methods to
 * supply other instances, but the non-open ones cannot be replaced.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.content.Context

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GAMAdsLoader
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader.TaboolaEventListener
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.client.TaboolaApiClient
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.client.TaboolaApiClient.TaboolaApiServiceResponseListener
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiRequestBody
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils.TaboolaBorderStyle
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.privacy.SMPrivacyHelper
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.cyratra.android.TBLClassicPage
import com.cyratra.android.TBLClassicUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@SuppressWarnings("LongParameterList")
open class GlobalFactory {
    /**
     * The dispatcher methods return the shared kotlinx singletons rather than new objects, so
     * overriding them is the only way to move this module's work onto another dispatcher.
     */
    open fun makeIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    open fun makeMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Main.immediate runs a block at once, without re-dispatching, when the caller is already on
     * the main thread, unlike makeMainDispatcher.
     */
    open fun makeMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

    open fun makeDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    open fun makeSystemInfoProvider() = SystemInfoProvider()

    open fun makeYConfig() = SMAdYConfig()

    open fun makeTimeProvider() = TimeProvider()

    /**
     * Every argument comes from another factory method (makeAnalytics, makeGAMUtils,
     * makePrebidUtils, makeAdsServiceFetcher, makeAdRequestUtils), so the fetcher is built last.
     */
    open fun makeAdFetcher(
        analytics: Analytics,
        gamUtils: GAMUtils,
        prebidUtils: PrebidUtils,
        adsServiceFetcher: AdsServiceFetcher,
        adRequestUtils: AdRequestUtilsInternal
    ): SMAdFetcher = SMAdFetcher(analytics, gamUtils, prebidUtils, adsServiceFetcher, adRequestUtils)

    open fun makeAdManager() = SMAdManager()

    /**
     * Not open, so no subclass can change how request utils are built; its result is the
     * adRequestUtils value that several other factory methods take.
     */
    fun makeAdRequestUtils(
        ioDispatcher: CoroutineDispatcher,
        mainDispatcher: CoroutineDispatcher,
        analytics: Analytics
    ) = AdRequestUtilsInternal(ioDispatcher, mainDispatcher, analytics)

    /**
     * Not open, like makeAdRequestUtils and makeYahooAxidInitializer, so every subclass gets these
     * exact constructors.
     */
    fun makeAdsServiceFetcher() = AdsServiceFetcher()

    fun makeYahooAxidInitializer() = YahooAxidManagerInitializer()

    open fun makeGAMAdsLoader(gamBuilder: GAMAdsLoader.Builder) = GAMAdsLoader(gamBuilder)

    /**
     * GAMUtils gets the IO dispatcher, while makeTaboolaUtils below is given the default
     * dispatcher, so callers must pass the matching one to each.
     */
    open fun makeGAMUtils(
        ioDispatcher: CoroutineDispatcher,
        adRequestUtils: AdRequestUtilsInternal,
        axidProxy: AxidProxy
    ) = GAMUtils(ioDispatcher, adRequestUtils, axidProxy)

    open fun makeTaboolaUtils(
        adRequestUtils: AdRequestUtilsInternal,
        defaultDispatcher: CoroutineDispatcher,
        axidProxy: AxidProxy
    ) = TaboolaUtils(adRequestUtils, defaultDispatcher, axidProxy)

    /**
     * Only the classic ad takes a queue name; the native variant below is built from the ad unit
     * string and ad alone.
     */
    open fun makeSMTaboolaClassicAd(
        adUnitString: String,
        adUnitQueueName: String,
        tblAd: TaboolaClassicAd
    ) = SMTaboolaClassicAd(adUnitString, adUnitQueueName, tblAd)

    open fun makeSMTaboolaNativeAd(adUnitString: String, tblAd: TaboolaNativeAd) = SMTaboolaNativeAd(adUnitString, tblAd)

    /**
     * The two overloads pick different TaboolaClassicProxy constructors: with a page, the unit
     * stays unset until build runs; with a unit, page stays null.
     */
    open fun makeTaboolaClassicProxy(page: TBLClassicPage) = TaboolaClassicProxy(page)
    open fun makeTaboolaClassicProxy(unit: TBLClassicUnit) = TaboolaClassicProxy(unit)

    /**
     * Defaults: all four flags false, one ad request, session id "init", and null for the optional
     * styling, sizes, options and latency metric. Kotlin evaluates the HashMap and
     * TaboolaEventListener defaults on each call, so separate loaders never share one map or
     * listener. adsServiceFetcher has no default and comes last, so a caller that skips earlier
     * parameters must pass it by name.
     */
    open fun makeTaboolaAdsLoader(
        context: Context,
        analytics: Analytics,
        adRequestUtils: AdRequestUtilsInternal,
        isClassicEnabled: Boolean = false,
        isNativeEnabled: Boolean = false,
        isStreamAd: Boolean = false,
        isStreamClassicSingleAd: Boolean = false,
        sourceType: String = "",
        pageUrl: String = "",
        pageType: String = "",
        mode: String = "",
        taboolaBorderStyle: TaboolaBorderStyle? = null,
        placementName: String = "",
        placementQueueName: String? = null,
        numberOfAdRequest: Int = 1,
        thumbnailSizes: List<Pair<Int, Int>>? = null,
        iconSize: Pair<Int, Int>? = null,
        sessionId: String = "init",
        extraProperties: HashMap<String, String> = HashMap(),
        smAdFetcherOptions: SMAdFetcherOptions? = null,
        taboolaAdLatency: TaboolaAdLatencyMetric? = null,
        taboolaEventListener: TaboolaEventListener = TaboolaEventListener(),
        adsServiceFetcher: AdsServiceFetcher
    ) = TaboolaAdsLoader(
            context,
            analytics,
            adRequestUtils,
            isClassicEnabled,
            isNativeEnabled,
            isStreamAd,
            isStreamClassicSingleAd,
            sourceType,
            pageUrl,
            pageType,
            mode,
            taboolaBorderStyle,
            placementName,
            placementQueueName,
            numberOfAdRequest,
            thumbnailSizes,
            iconSize,
            sessionId,
            extraProperties,
            smAdFetcherOptions,
            taboolaAdLatency,
            taboolaEventListener,
            adsServiceFetcher
        )

    /**
     * The path, request body and response listener go straight to the client's constructor.
     */
    open fun makeTaboolaApiClient(
        networkPath: String,
        requestBody: TaboolaApiRequestBody,
        taboolaApiServiceResponseListener: TaboolaApiServiceResponseListener
    ) = TaboolaApiClient(
            networkPath,
            requestBody,
            taboolaApiServiceResponseListener
        )

    /**
     * Analytics uses only the three objects passed in, so an override of makeYConfig,
     * makeSystemInfoProvider or makeTimeProvider takes effect only if the caller passes its result
     * here.
     */
    open fun makeAnalytics(
        smAdYConfig: SMAdYConfig,
        systemInfoProvider: SystemInfoProvider,
        timeProvider: TimeProvider
    ) = Analytics(smAdYConfig, systemInfoProvider, timeProvider)

    open fun makePrebidUtils() = PrebidUtils()

    /**
     * The context is passed through unchanged and is the only input the location manager gets
     * here.
     */
    open fun makeLocationServiceManager(context: Context) = LocationServiceManager(context)

    open fun makePrivacyHelper() = SMPrivacyHelper()

    open fun makeAxidProxy() = AxidProxy()
}
