/*
 * Caches one Taboola stream ad manager per wrapped ad unit name and registers the matching ad unit
 * config with SMAdManager. getManager is the entry point: on a cache miss it calls setupManager,
 * then builds a TaboolaStreamAdManagerImpl whose StreamAdPlacementManager fetches and binds ads.
 * Per-position callbacks wait in that manager until its fetcher callback reports the position
 * fetched. clearManager drops a cached manager, so the next getManager call builds a fresh one.
 */
package com.yahoo.mobile.client.android.abu.common.ad

import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.manager.StreamAdPlacementManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.TestUtils
import com.yahoo.mobile.client.share.logging.Log
import java.util.concurrent.ConcurrentHashMap

object TaboolaHelper {

    interface TaboolaStreamAdRequestCallback {
        fun onTaboolaStreamAdFetched(position: Int)
    }

    private const val TAG = "TaboolaHelper"
    /**
     * False whenever TestUtils.isRunningTest() returns true, and read once when the object
     * initializes; clearManager, getManager and setupManager then return at once.
     */
    private val isEnabled = !TestUtils.isRunningTest()

    /**
     * Keyed by getWrapAdUnitName, so each placement and tab index pair shares one manager.
     */
    private val adUnitManagerMap = HashMap<String, TaboolaStreamAdManagerImpl>()

    data class StreamAdManagerRequest(
        val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
        val tabIndex: Int? = null,
        val startIndex: Int
    ) {
        val adUnitName = getWrapAdUnitName(taboolaAdUnit, tabIndex)
    }

    fun clearManager(taboolaAdUnit: TaboolaConfig.TaboolaAdUnit, tabIndex: Int? = null) {
        if (!isEnabled) return
        Log.d(TAG, "clearManager: adUnit=$taboolaAdUnit, tabIndex=$tabIndex")
        val adUnitName = getWrapAdUnitName(taboolaAdUnit, tabIndex)
        // Removing first makes the next getManager call build a new manager; clear only empties
        // the removed manager's pending callbacks.
        adUnitManagerMap.remove(adUnitName)?.clear()
    }

    fun getManager(request: StreamAdManagerRequest): TaboolaStreamAdManager? {
        if (!isEnabled) return null
        val adUnitName = request.adUnitName
        val taboolaAdUnit = request.taboolaAdUnit
        val tabIndex = request.tabIndex
        val startIndex = request.startIndex
        var streamAdManager = adUnitManagerMap[adUnitName]
        if (streamAdManager == null) {
            // Registers the config under the same wrapped name before the placement manager for
            // that name is built.
            setupManager(taboolaAdUnit, tabIndex)
            Log.d(TAG, "Initial StreamAdPlacementManager: adUnit =$taboolaAdUnit, tabIndex=$tabIndex, startIndex=$startIndex")
            // Only the first request for a name sets startIndex; later requests with another
            // startIndex get the cached manager unchanged.
            streamAdManager = TaboolaStreamAdManagerImpl(
                taboolaAdUnit = taboolaAdUnit,
                adQueueLimit = 5,
                tabIndex = tabIndex,
                taboolaStreamStartIndex = startIndex,
                taboolaAdSkipInterval = 3
            )
            adUnitManagerMap[adUnitName] = streamAdManager
        }
        return streamAdManager
    }

    /**
     * Only reads the cache: unlike getManager it never creates a manager and returns null on a
     * miss.
     */
    fun getManagerFromCache(taboolaAdUnit: TaboolaConfig.TaboolaAdUnit, tabIndex: Int?): TaboolaStreamAdManager? {
        val adUnitName = getWrapAdUnitName(taboolaAdUnit, tabIndex)
        return adUnitManagerMap[adUnitName]
    }

    fun getWrapAdUnitName(taboolaAdUnit: TaboolaConfig.TaboolaAdUnit, tabIndex: Int? = null): String {
        // The if expression is the right operand of +, e.g. placement news with tabIndex 2 gives
        // news2-, and with no tabIndex just news.
        return taboolaAdUnit.placement + if (tabIndex != null) "$tabIndex-" else ""
    }

    fun setupManager(taboolaAdUnit: TaboolaConfig.TaboolaAdUnit, tabIndex: Int? = null) {
        if (!isEnabled) return
        val adUnitName = getWrapAdUnitName(taboolaAdUnit, tabIndex)
        val adManager = SMAdManager.getInstance()
        // Built from the ad unit's page type and mode, then given a display card format with the
        // classic stream template before SMAdManager receives it.
        val config = SMAdUnitConfig(
            SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM,
            "mix",
            taboolaAdUnit.pageType,
            taboolaAdUnit.mode
        )
        config.addAdunit(
            SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
            SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM
        )
        adManager.updateAdUnitConfig(
            adUnitName,
            config,
            5
        )
    }

    interface TaboolaStreamAdManager {
        fun bindAdForPosition(viewGroup: ViewGroup, position: Int)

        fun isTaboolaStreamAdAvailableForPosition(position: Int): Boolean

        fun setTaboolaStreamAdCallback(position: Int, callback: TaboolaStreamAdRequestCallback)

        fun refreshAds()
    }

    class TaboolaStreamAdManagerImpl(
        taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
        adQueueLimit: Int,
        tabIndex: Int? = null,
        taboolaStreamStartIndex: Int,
        taboolaAdSkipInterval: Int,
        private val adUnitName: String = getWrapAdUnitName(taboolaAdUnit, tabIndex)
    ) : TaboolaStreamAdManager {

        /**
         * Declared before streamAdPlacementManager so the map exists by the time the fetcher
         * callback created in that initializer can use it; keys are list positions.
         */
        private var adRequestCallback = ConcurrentHashMap<Int, TaboolaStreamAdRequestCallback>()
        val streamAdPlacementManager = StreamAdPlacementManager(
            CommonModule.application,
            0,
            0,
            0,
            adUnitName,
            adQueueLimit,
            null,
            TaboolaFetcherCallbackImpl(),
            taboolaStreamStartIndex,
            taboolaAdSkipInterval
        )

        override fun bindAdForPosition(viewGroup: ViewGroup, position: Int) {
            Log.d(TAG, "bindAdForPosition: position=$position")
            // Does not check availability itself; TaboolaStreamAdViewImpl calls
            // isTaboolaStreamAdAvailableForPosition first.
            streamAdPlacementManager.bindNextAvailableAd(viewGroup, position, null, null)
        }

        override fun isTaboolaStreamAdAvailableForPosition(position: Int): Boolean {
            return streamAdPlacementManager.getTaboolaAdForPosition(adUnitName, position) != null
        }

        override fun setTaboolaStreamAdCallback(position: Int, callback: TaboolaStreamAdRequestCallback) {
            // Keeps the first callback for a position; later registrations for it are ignored
            // until onFetched removes that one.
            adRequestCallback.putIfAbsent(position, callback)
        }

        override fun refreshAds() {
            streamAdPlacementManager.refreshStreamAds()
        }

        fun clear() {
            adRequestCallback.clear()
        }

        private inner class TaboolaFetcherCallbackImpl : StreamAdPlacementManager.StreamTaboolaAdFetcherCallback {
            override fun onAdFetchError(adUnitName: String) {
                Log.d(TAG, "onAdFetchError: $adUnitName")
            }

            override fun onFetched(adUnitName: String, position: Int) {
                // Each waiting callback fires once and is removed, so a later fetch for the same
                // position reaches only a newly registered callback.
                if (adRequestCallback.containsKey(position)) {
                    adRequestCallback[position]?.onTaboolaStreamAdFetched(position)
                    adRequestCallback.remove(position)
                }
                Log.d(TAG, "onFetched: $adUnitName, $position")
            }

            override fun onInitialFetched(adUnitName: String) {
                Log.d(TAG, "onInitialFetched: $adUnitName")
            }
        }
    }
}
