package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter

import androidx.compose.runtime.internal.StabilityInferred
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.cyratra.android.TBLClassicUnit
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

@StabilityInferred(parameters = 0)
class AdsServiceFetcher {
    private val inProgressCountMap = ConcurrentHashMap<String, Int>()
    private val adQueueMap = ConcurrentHashMap<String, Queue<SMAd>>()
    private val streamCurrentIndexMap = ConcurrentHashMap<String, Int>()
    private val streamIntervalMap = ConcurrentHashMap<String, Triple<Int, Int, Int>>()

    // Request queue representing the positions where the Stream Ad is requested to fill
    private val streamRequestPositionMap = ConcurrentHashMap<String, ConcurrentSkipListSet<Int>>()

    // In-progress Taboola Ad requests to populate in [taboolaStreamAdPositionMap]
    private val taboolaClassicStreamAdInProgressMap =
        ConcurrentHashMap<String, ConcurrentLinkedQueue<Triple<Int, Boolean, TBLClassicUnit>>>()
    private val taboolaNativeStreamAdInProgressMap =
        ConcurrentHashMap<String, ConcurrentLinkedQueue<Int>>()
    // [streamUnitName, <[isDarkMode], [position, SMAd]>] Taboola Ad at position
    internal var taboolaStreamAdPositionMap = ConcurrentHashMap<String, Pair<Boolean, LinkedHashMap<Int, SMAd>>>()

    private val articleAdFetchListenersMap = ConcurrentHashMap<ArticleAdMeta, Pair<Boolean, ArrayList<TaboolaArticleAdFetchListener>>>()
    private val articleAdProgressCountMap = ConcurrentHashMap<ArticleAdMeta, ConcurrentHashMap<Boolean, ConcurrentHashMap<String, Int>>>()
    private val articleAdQueueMap = ConcurrentHashMap<ArticleAdMeta, ConcurrentHashMap<Boolean, ConcurrentHashMap<String, Queue<SMAd>>>>()
    private val activityListenerInitMap = ConcurrentHashMap<String, AtomicBoolean>()

    // Placeholder Listener for the Stream unit replacement
    private val streamPlaceholderListenerMap =
        ConcurrentHashMap<String, ConcurrentHashMap<Int, ConcurrentLinkedQueue<TaboolaUtils.TaboolaPlaceholderListener>>>()

    // [adUnitString, <isDarkMode (always false for native units), in-progress count>]
    private val singleAdInProgressMap = ConcurrentHashMap<String, ConcurrentHashMap<Boolean, Int>>()
    // [adUnitString, <isDarkMode (always false for native units), placeholder listeners>]
    private val singlePlaceholderListenerQueueMap = ConcurrentHashMap<String, ConcurrentHashMap<Boolean, ConcurrentLinkedQueue<TaboolaUtils.TaboolaPlaceholderListener>>>()
    // Ad queue per ad unit: [adUnitString, <isDarkMode (always false for native units), Queue<SMAd>>]
    private val singleAdQueueMap = ConcurrentHashMap<String, ConcurrentHashMap<Boolean, ConcurrentLinkedQueue<SMAd>>>()

    var taboolaSessionId: String = "init"


    fun getTaboolaClassicStreamAdInProgress(): ConcurrentHashMap<String, ConcurrentLinkedQueue<Triple<Int, Boolean, TBLClassicUnit>>> =
        taboolaClassicStreamAdInProgressMap

    fun getTaboolaNativeStreamAdInProgress(): ConcurrentHashMap<String, ConcurrentLinkedQueue<Int>> =
        taboolaNativeStreamAdInProgressMap

    fun getTaboolaStreamAdPositionMap(): ConcurrentHashMap<String, Pair<Boolean, LinkedHashMap<Int, SMAd>>> =
        taboolaStreamAdPositionMap

    fun getTaboolaClassicStreamAdInProgress(adUnitName: String): ConcurrentLinkedQueue<Triple<Int, Boolean, TBLClassicUnit>> =
        taboolaClassicStreamAdInProgressMap[adUnitName] ?: ConcurrentLinkedQueue()

    fun getTaboolaNativeStreamAdInProgress(adUnitName: String): ConcurrentLinkedQueue<Int> =
        taboolaNativeStreamAdInProgressMap[adUnitName] ?: ConcurrentLinkedQueue()

    fun getTaboolaStreamAdPositionMap(adUnitString: String): LinkedHashMap<Int, SMAd> {
        // Returns a new empty map when the unit is unknown; writes to it are not kept.
        return taboolaStreamAdPositionMap[adUnitString]?.second ?: LinkedHashMap()
    }
    fun takeQueuedTaboolaAds(adUnitName: String, isDarkMode: Boolean): LinkedList<SMAd> {
        val taboolaAdList = LinkedList<SMAd>()
        val adQueue = getAdQueue(adUnitName)
        val adIterator = adQueue?.iterator()
        if (adIterator != null) {
            while (adIterator.hasNext()) {
                val ad = adIterator.next()
                // Classic ads are taken only when their theme matches; native ads are taken
                // regardless of theme. Other ads stay in the queue.
                if (ad is SMTaboolaClassicAd) {
                    val tblAd = ad.tblAd
                    if (tblAd.isDarkMode == isDarkMode) {
                        taboolaAdList.add(ad)
                        adIterator.remove()
                    }
                } else if (ad is SMTaboolaNativeAd) {
                    taboolaAdList.add(ad)
                    adIterator.remove()
                }
            }
        }
        return taboolaAdList
    }

    fun addSMAdToAdQueue(adUnitName: String, smAd: SMAd) {
        adQueueMap.putIfAbsent(adUnitName, LinkedList())
        adQueueMap[adUnitName]?.add(smAd)
    }

    fun addTaboolaAdRequestQueue(articleAdMeta: ArticleAdMeta, isDarkMode: Boolean, callback: TaboolaArticleAdFetchListener) {
        val fetchListeners = Pair(isDarkMode, ArrayList<TaboolaArticleAdFetchListener>())
        // The theme is fixed by the first registration; later callbacks join that list whatever
        // their own isDarkMode.
        articleAdFetchListenersMap.putIfAbsent(articleAdMeta, fetchListeners)
        articleAdFetchListenersMap[articleAdMeta]?.second?.add(callback)
    }

    fun notifyArticleAdListeners(isDarkMode: Boolean, articleAdMeta: ArticleAdMeta, adUnitString: String) {
        // When the stored theme differs or no entry exists, the listener list is replaced by an
        // empty one for this theme, dropping listeners waiting on the other theme.
        if (articleAdFetchListenersMap.containsKey(articleAdMeta) && articleAdFetchListenersMap[articleAdMeta]?.first == isDarkMode) {
            if (articleAdFetchListenersMap[articleAdMeta]?.second?.isNotEmpty() == true) {
                val iterator = articleAdFetchListenersMap[articleAdMeta]?.second?.iterator()

                if (iterator != null) {
                    var queueSize = getTaboolaArticleAdCount(isDarkMode, articleAdMeta, adUnitString)
                    val newSize = min(
                        3,
                        SMAdManager.getInstance().getAdUnitQueueLimit(adUnitString)
                    )

                    // Releases waiting listeners only until queued plus in-progress ads reach the
                    // cap, which is the unit queue limit but never above 3. Example: limit 5, two
                    // ads counted, one listener is released.
                    while (iterator.hasNext() && queueSize < newSize) {
                        val listener = iterator.next()
                        listener.onReadyToFetchTaboolaArticleAd(articleAdMeta)
                        iterator.remove()
                        queueSize++
                    }
                }
            }
        } else {
            // Listeners registered for the other theme are discarded here without being called.
            articleAdFetchListenersMap[articleAdMeta] = Pair(isDarkMode, ArrayList())
        }
    }

    fun decreaseInProgressCount(adUnitString: String) {
        val count = inProgressCountMap[adUnitString]
        // Counts never go below zero; a decrease with no pending request is ignored.
        if (count != null && count > 0) {
            inProgressCountMap[adUnitString] = count - 1
        }
    }

    fun decreaseTaboolaArticleProgressCount(isDarkMode: Boolean, articleAdMeta: ArticleAdMeta, adUnitString: String) {
        val count = articleAdProgressCountMap[articleAdMeta]?.get(isDarkMode)?.get(adUnitString)
        if (count != null && count > 0) {
            articleAdProgressCountMap[articleAdMeta]?.get(isDarkMode)?.put(adUnitString, count - 1)
        }

        // A finished request may free room under the cap, so waiting listeners are checked again.
        notifyArticleAdListeners(isDarkMode, articleAdMeta, adUnitString)
    }

    fun decreaseTaboolaSingleAdInProgress(adUnitString: String, isDarkMode: Boolean) {
        val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
        // Native units keep their count under key false regardless of the theme.
        val decreaseAt = isNotTaboolaNativeUnit && isDarkMode
        val count = singleAdInProgressMap[adUnitString]?.get(decreaseAt)
        if (count != null && count > 0) {
            singleAdInProgressMap[adUnitString]?.put(decreaseAt, count - 1)
        }
    }

    /**
     * This function is to fetch ads through the given service adapter. If loading the ads request fails,
     * it will call the adapter's error callback. For non-stream units it also counts the in-progress requests.
     */
    fun fetchAd(adUnitString: String, adsServiceAdapter: AdsServiceAdapter) {
        // Stays true unless loadAd returns normally, so any exception leads to a single error
        // callback.
        var isOperationFailure = true
        var exceptionMessage = ""
        try {
            // Stream units are not counted here; their pending requests are tracked in the stream
            // in-progress maps.
            if(!SMAdManager.getInstance().isTaboolaStreamUnitType(adUnitString)) {
                inProgressCountMap[adUnitString] = (inProgressCountMap[adUnitString] ?: 0) + 1
            }
            adsServiceAdapter.loadAd()
            isOperationFailure = false
        } catch (ex: Exception) {
            // Exceptions are caught so a failed load reports through the adapter instead of
            // propagating to the caller.
            exceptionMessage = "Ad fetch process fail for " + adUnitString + " with error " + ex
        }

        if (isOperationFailure) {
            adsServiceAdapter.doAdErrorCallback(
                GAMAdsServiceError.GAMErrorType.GAM_AD_FAIL_TO_LOAD_ERROR,
                exceptionMessage
            )
        }
    }

    fun getAdCurrentQueueSize(adUnitString: String?): Int {
        return if (adUnitString.isNullOrEmpty())
            0
        else 
            adQueueMap[adUnitString]?.size ?: 0
    }

    fun getAdQueue(adUnitString: String): Queue<SMAd>? {
        return adQueueMap[adUnitString]
    }

    fun getAdQueueMap(): ConcurrentHashMap<String, Queue<SMAd>> {
        return adQueueMap
    }

    fun getHasSetupActivityLifecycleListener(adUnitName: String, defaultValue: Boolean, expectedValue: Boolean): Boolean {
        // Creates the flag as false on first use. Returns true only when the flag held
        // defaultValue and was switched to expectedValue, so one caller wins.
        activityListenerInitMap.putIfAbsent(adUnitName, AtomicBoolean(false))
        return activityListenerInitMap[adUnitName]?.compareAndSet(defaultValue, expectedValue) ?: false
    }
    fun getInProgressCount(adUnitString: String): Int {
        return inProgressCountMap[adUnitString] ?: 0
    }

    fun getTaboolaArticleAd(isDarkMode: Boolean, articleAdMeta: ArticleAdMeta, adUnitString: String): SMAd? {
        val ad = articleAdQueueMap[articleAdMeta]?.get(isDarkMode)?.get(adUnitString)?.poll()
        // Taking an ad frees a slot, so waiting listeners are checked right away.
        notifyArticleAdListeners(isDarkMode, articleAdMeta, adUnitString)
        return ad
    }
    fun getTaboolaArticleAdCount(isDarkMode: Boolean, articleAdMeta: ArticleAdMeta, adUnitString: String): Int {
        val queueCount = articleAdQueueMap[articleAdMeta]?.get(isDarkMode)?.get(adUnitString)?.size ?: 0
        val progressCount = articleAdProgressCountMap[articleAdMeta]?.get(isDarkMode)?.get(adUnitString) ?: 0

        return queueCount + progressCount
    }

    fun getTaboolaArticleHashMap(isDarkMode: Boolean, articleAdMeta: ArticleAdMeta): ConcurrentHashMap<String, Queue<SMAd>> {
        return articleAdQueueMap[articleAdMeta]?.get(isDarkMode) ?: ConcurrentHashMap<String, Queue<SMAd>>()
    }

    fun getTaboolaSingleAdCount(adUnitString: String, isDarkMode: Boolean): Int {
        val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
        // Uses the same key rule as the other single-ad maps: false for native units.
        val queueCount = singleAdQueueMap[adUnitString]?.get(isNotTaboolaNativeUnit && isDarkMode)?.size ?: 0
        val progressCount = getTaboolaSingleAdInProgress(adUnitString, isDarkMode)
        return queueCount + progressCount
    }

    fun getTaboolaSingleAdFromQueue(adUnitString: String, isDarkMode: Boolean): SMAd? {
        val queue = getTaboolaSingleAdQueue(adUnitString, isDarkMode)
        return queue.poll()
    }

    fun getTaboolaSingleAdInProgress(adUnitString: String, isDarkMode: Boolean): Int {
        val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
        return singleAdInProgressMap[adUnitString]?.get(isNotTaboolaNativeUnit && isDarkMode) ?: 0
    }

    fun getTaboolaSingleAdQueue(adUnitString: String, isDarkMode: Boolean): ConcurrentLinkedQueue<SMAd> {
        val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
        // The fallback queue is not stored, so ads added to it are lost.
        return singleAdQueueMap[adUnitString]?.get(isNotTaboolaNativeUnit && isDarkMode) ?: ConcurrentLinkedQueue<SMAd>()
    }

    @Synchronized
    fun  getTaboolaSinglePlaceholderListenerQueue(smAd: SMAd?, adUnitString: String, isDarkMode: Boolean, adStatus: SMAdFetcher.AdFetchedStatus) {
        if (singlePlaceholderListenerQueueMap.containsKey(adUnitString)) {
            val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
            // Only the oldest listener for the theme key is handed the ad, with -1 as position
            // because single units have none.
            singlePlaceholderListenerQueueMap[adUnitString]?.get(isNotTaboolaNativeUnit && isDarkMode)?.poll()
                ?.replaceTaboolaPlaceholderWithAd(smAd, -1, adStatus)
        }
    }

    fun getTaboolaStreamAdFromPosition(adUnitString: String, adPosition: Int): SMAd? {
        return taboolaStreamAdPositionMap[adUnitString]?.second?.get(searchStreamAdPosition(adUnitString, adPosition))
    }

    fun getTaboolaStreamCurrentIndex(adUnitString: String): Int = streamCurrentIndexMap[adUnitString] ?: -1

    fun getTaboolaStreamIntervalMapValues(adUnitString: String): Triple<Int, Int, Int>? = streamIntervalMap[adUnitString]

    fun getTaboolaStreamPlaceholderListener(smAd: SMAd?, position: Int, adUnitName: String, adStatus: SMAdFetcher.AdFetchedStatus) {
        // Every listener waiting on this position receives the ad; the listeners stay registered.
        streamPlaceholderListenerMap[adUnitName]?.get(position)?.forEach {
            it.replaceTaboolaPlaceholderWithAd(smAd, position, adStatus)
        }
    }

    fun getTaboolaStreamRequestPosition(adUnitName: String): ConcurrentSkipListSet<Int> =
        streamRequestPositionMap[adUnitName] ?: ConcurrentSkipListSet()

    fun increaseTaboolaArticleProgressCount(isDarkMode: Boolean, articleAdMeta: ArticleAdMeta, adUnitString: String) {
        articleAdProgressCountMap.putIfAbsent(articleAdMeta, ConcurrentHashMap())
        articleAdProgressCountMap[articleAdMeta]?.putIfAbsent(isDarkMode, ConcurrentHashMap())
        articleAdProgressCountMap[articleAdMeta]?.get(isDarkMode)?.putIfAbsent(adUnitString, 0)

        val count = articleAdProgressCountMap[articleAdMeta]?.get(isDarkMode)?.get(adUnitString)
        if (count != null) {
            articleAdProgressCountMap[articleAdMeta]?.get(isDarkMode)?.put(adUnitString, count + 1)
        }
    }
    fun increaseTaboolaSingleAdInProgress(adUnitString: String, isDarkMode: Boolean) {
        val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
        val increaseAt = isNotTaboolaNativeUnit && isDarkMode

        // getOrPut on a concurrent map can create two inner maps under a race, but only one is
        // kept.
        val map = singleAdInProgressMap.getOrPut(adUnitString) { ConcurrentHashMap() }

        val current = map[increaseAt] ?: 0
        map[increaseAt] = current + 1
    }

    /**
     * This function calls the Fetch helper class to refill the stream ad queue map for free spots. This will only proceed if the current
     * stream ad queue size has a space.
     * @param adUnitName Name of the Stream Ad Unit
     */
    fun refillTaboolaStreamAdFromRequestPosition(adUnitName: String, adQueueLimit: Int, smAdFetcherOptions: SMAdFetcherOptions?) {
        val currentQueue = if (SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitName))
            getTaboolaNativeStreamAdInProgress(adUnitName).size
        else
            getTaboolaClassicStreamAdInProgress(adUnitName).size

        // Counts in-progress requests, not fetched ads, against the limit.
        if (currentQueue < adQueueLimit) {
            val streamUnitName = adUnitName

            // Refill the ads if has active requested position and current index are less than the last position from Stream Request Queue
            if (getTaboolaStreamRequestPosition(streamUnitName).isNotEmpty() &&
                getTaboolaStreamCurrentIndex(streamUnitName) < getTaboolaStreamRequestPosition(streamUnitName).last()
            ) {
                SMAdFetcher.getInstance().prepareLoadTaboolaAd(adUnitName, adQueueLimit, smAdFetcherOptions)
            }
        }
    }

    @Synchronized
    fun  removeTaboolaPlaceholderListenerFromQueue(adUnitString: String, isDarkMode: Boolean, listener: TaboolaUtils.TaboolaPlaceholderListener) {
        try {
            val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
            val queue = singlePlaceholderListenerQueueMap[adUnitString]?.get(isNotTaboolaNativeUnit && isDarkMode)
            queue?.let {
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val currentListener = iterator.next()
                    // Compares by identity, so only this listener instance is removed.
                    if (currentListener === listener) {
                        iterator.remove()
                    }
                }
            }
        } catch (e: Exception) {
            @Suppress("UNUSED_EXPRESSION")
            e.toString()
        }
    }

    /**
     * Removes an item from the Stream Ad Position Map
     * @param adUnitString Name of the Stream Ad Unit
     * @param adPosition Position of the Stream Ad
     */
    fun removeTaboolaStreamAdFromPosition(adUnitString: String, adPosition: Int) {
        taboolaStreamAdPositionMap[adUnitString]?.second?.remove(
            searchStreamAdPosition(
                adUnitString,
                adPosition
            )
        )
    }
    /**
     * Resets the interval values, the position map, the current index, the in-progress queue and the ad queue of the stream unit
     * @param adUnitString Name of the ad unit string
     */
    fun resetTaboolaStream(isDarkModeThemeEnabled: Boolean, adUnitString: String, streamStartPosition: Int, streamSkipInterval: Int, streamEndIndex: Int = 0) {
        // Locked so the interval values, position map, index and in-progress queues are reset
        // together.
        synchronized(this) {
            setTaboolaStreamIntervalMapValues(
                isDarkModeThemeEnabled,
                adUnitString,
                streamStartPosition,
                streamSkipInterval,
                streamEndIndex
            )
            taboolaStreamAdPositionMap[adUnitString] = Pair(isDarkModeThemeEnabled, LinkedHashMap())
            // Sets the index back to -1 after the interval call advanced it, so refilling starts
            // from before the first position.
            setTaboolaStreamCurrentIndex(adUnitString, -1)

            if (SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString) && taboolaNativeStreamAdInProgressMap.containsKey(adUnitString)) {
                taboolaNativeStreamAdInProgressMap[adUnitString]?.clear()
            } else if (taboolaClassicStreamAdInProgressMap.containsKey(adUnitString)) {
                taboolaClassicStreamAdInProgressMap[adUnitString]?.clear()
            }
            // Drops the unit's ad queue; ads not already re-laid by the interval call are lost.
            adQueueMap.remove(adUnitString)
        }

    }

    /**
     * Search for a position that matches the "position" pattern from Streaming Interval parameters
     * @param adUnitString Name of the Stream Ad Unit
     * @param startPos Position to check
     */
    fun searchStreamAdPosition(adUnitString: String, startPos: Int): Int {
        // Walks downwards so any position inside an interval resolves to the ad slot that starts
        // it.
        for (i in startPos downTo 0) {
            val streamStartPosition = streamIntervalMap[adUnitString]?.first ?: 0
            val streamSkipInterval = streamIntervalMap[adUnitString]?.second ?: 1

            // Stops searching if the item falls on a position that matches the "position" pattern
            if (i >= streamStartPosition && (i - streamStartPosition) % (streamSkipInterval + 1) == 0) {
                return i
            }
        }
        // Falls back to 0 when no grid position lies at or below startPos, so lookups before the
        // first slot resolve to position 0.
        return 0
    }

    fun setAdQueue(adUnitString: String, queue: Queue<SMAd>) {
        adQueueMap[adUnitString] = queue
    }

    fun setHasSetupActivityLifecycleListener(adUnitName: String, activityListenerInit: Boolean) {
        activityListenerInitMap.putIfAbsent(adUnitName, AtomicBoolean(false))
        activityListenerInitMap[adUnitName]?.set(activityListenerInit)
    }

    fun setTaboolaArticleAdMap(isDarkMode: Boolean, articleAdMeta: ArticleAdMeta, adUnitString: String, taboolaAd: SMAd) {
        articleAdQueueMap.putIfAbsent(articleAdMeta, ConcurrentHashMap())
        articleAdQueueMap[articleAdMeta]?.putIfAbsent(isDarkMode, ConcurrentHashMap())
        articleAdQueueMap[articleAdMeta]?.get(isDarkMode)?.putIfAbsent(adUnitString, LinkedList())
        articleAdQueueMap[articleAdMeta]?.get(isDarkMode)?.get(adUnitString)?.add(taboolaAd)
    }

    /**
     * Sets a Taboola Classic Ad with at a position in the Stream Progress map
     * @param position Ad position for the Stream Ad
     * @param taboolaAd Taboola Ad that contains the ads information
     */
    fun setTaboolaClassicStreamAdInProgress(adUnitName: String, position: Int, isDarkMode: Boolean, taboolaAd: TBLClassicUnit) {
        synchronized(this) {
            taboolaClassicStreamAdInProgressMap.putIfAbsent(
                adUnitName,
                ConcurrentLinkedQueue()
            )
            // Skips the add when an entry already holds this position, so each position has at
            // most one in-progress classic request.
            val queue = taboolaClassicStreamAdInProgressMap[adUnitName]?.filter { it.first == position }

            if (queue == null || queue.isEmpty()) {
                taboolaClassicStreamAdInProgressMap[adUnitName]?.add(
                    Triple(
                        position,
                        isDarkMode,
                        taboolaAd
                    )
                )
            }
        }
    }

    /**
     * Sets a Taboola Native Ad with at a position in the Stream Progress map
     * @param position Ad position for the Stream Ad
     */
    fun setTaboolaNativeStreamAdInProgress(adUnitName: String, position: Int) {
        // Unlike the classic variant, this does not check for duplicates, so a position can be
        // queued more than once.
        taboolaNativeStreamAdInProgressMap.putIfAbsent(adUnitName, ConcurrentLinkedQueue())
        taboolaNativeStreamAdInProgressMap[adUnitName]?.add(position)
    }

    fun setTaboolaSingleAdQueueMap(adUnitString: String, isDarkMode: Boolean, taboolaAd: SMAd) {
        // Create or get the map for this ad unit
        val map = singleAdQueueMap.getOrPut(adUnitString) { ConcurrentHashMap() }

        // Key is the dark mode flag, always false for native units
        val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
        // Native units always use key false, so light and dark ads of a native unit share one
        // queue.
        val targetKey = isNotTaboolaNativeUnit && isDarkMode

        // Clear all queues except the target key
        map.entries
            .filter { it.key != targetKey }
            .associate { it.toPair() }
            .forEach { (_, queue) ->
                queue.clear()
            }

        // Get or create the queue for this key and add the item
        map.getOrPut(targetKey) { ConcurrentLinkedQueue() }.add(taboolaAd)
    }
    fun setTaboolaSinglePlaceholderListenerQueue(adUnitString: String, isDarkMode: Boolean, listener: TaboolaUtils.TaboolaPlaceholderListener?) {
        listener?.let {
            val isNotTaboolaNativeUnit = !SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
            val targetKey = isNotTaboolaNativeUnit && isDarkMode

            // Get or create the map for this ad unit
            val placeholderMap = singlePlaceholderListenerQueueMap.getOrPut(adUnitString) {
                ConcurrentHashMap()
            }

            // Get or create the list for this key and add the listener
            val listenerQueue = placeholderMap.getOrPut(targetKey) {
                ConcurrentLinkedQueue()
            }

            listenerQueue.add(it)
        }
    }

    fun setTaboolaStreamCurrentIndex(adUnitString: String, currentIndex: Int) {
        streamCurrentIndexMap[adUnitString] = currentIndex
    }

    /**
     * Sets the interval map values for the Taboola Stream Ad
     */
    fun setTaboolaStreamIntervalMapValues(
        isDarkModeThemeEnabled: Boolean,
        adUnitString: String,
        streamStartPosition: Int,
        streamSkipInterval: Int,
        streamEndIndex: Int = 0,
    ) {
        // Clears earlier requested positions because they belong to the old interval grid.
        streamRequestPositionMap[adUnitString]?.clear()

        // A nonzero end index is stored one past the given value, while 0 is kept as 0. Example:
        // end index 9 is stored as 10.
        val adjustedEndPos = if (streamEndIndex != 0) streamEndIndex + 1 else streamEndIndex
        // The current index starts at the stream start position and is advanced below to the last
        // slot filled.
        streamCurrentIndexMap[adUnitString] = streamStartPosition
        streamIntervalMap[adUnitString] = Triple(streamStartPosition, streamSkipInterval, adjustedEndPos)

        try {
            var currentPosition = streamStartPosition
            val isNativeAd = SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
            val enableDarkTheme = isDarkModeThemeEnabled && !isNativeAd

            // Queued ads of the matching theme, plus all native ads, are moved out of the ad queue
            // and laid on the new grid, one per slot. Example: start 2, skip 4, three ads land at
            // 2, 7, 12 and the current index ends at 12.
            val queuedTaboolaAds = takeQueuedTaboolaAds(adUnitString, enableDarkTheme)
            if (queuedTaboolaAds.isNotEmpty()) {
                queuedTaboolaAds.forEach { requestedAd ->
                    setTaboolaStreamPositionAdMap(adUnitString, enableDarkTheme, currentPosition, requestedAd)
                    setTaboolaStreamCurrentIndex(adUnitString, currentPosition)

                    currentPosition += streamSkipInterval + 1
                }
            }

            // When the Stream Ad Interval settings change, check if there are ads that needs re-positioning on the interval
            if (isNativeAd) {
                val nativeAdsRequestedInProgress = getTaboolaNativeStreamAdInProgress(adUnitString).toList()
                if (nativeAdsRequestedInProgress.isNotEmpty()) {
                    taboolaNativeStreamAdInProgressMap[adUnitString]?.clear()
                    nativeAdsRequestedInProgress.forEach {
                        setTaboolaNativeStreamAdInProgress(adUnitString, currentPosition)
                        setTaboolaStreamCurrentIndex(adUnitString, currentPosition)

                        currentPosition += streamSkipInterval + 1
                    }
                }
            } else {
                val classicAdRequestedInProgress =
                    getTaboolaClassicStreamAdInProgress(adUnitString).toList()
                if (classicAdRequestedInProgress.isNotEmpty()) {
                    taboolaClassicStreamAdInProgressMap[adUnitString]?.clear()
                    classicAdRequestedInProgress.forEach {
                        setTaboolaClassicStreamAdInProgress(
                            adUnitString,
                            currentPosition,
                            it.second,
                            it.third
                        )
                        setTaboolaStreamCurrentIndex(adUnitString, currentPosition)

                        currentPosition += streamSkipInterval + 1
                    }
                }
            }
        } catch (e: Exception) {
            @Suppress("UNUSED_EXPRESSION")
            e.toString()
        }
    }

    /**
     * Registers a placeholder listener for an ad requested at this position.
     * The listener is notified with the Taboola ad through [getTaboolaStreamPlaceholderListener].
     * @param position Position on the Stream Ad Unit
     * @param adUnitName Name of the Stream Ad Unit
     * @param placeholderListener Listens for [SMAd] propagation at the requested [position]
     */
    fun setTaboolaStreamPlaceholderListener(
        position: Int,
        adUnitName: String,
        placeholderListener: TaboolaUtils.TaboolaPlaceholderListener
    ) {
        streamPlaceholderListenerMap.putIfAbsent(
            adUnitName,
            ConcurrentHashMap()
        )
        streamPlaceholderListenerMap[adUnitName]?.putIfAbsent(position, ConcurrentLinkedQueue())
        streamPlaceholderListenerMap[adUnitName]?.get(position)?.add(placeholderListener)
    }

    /**
     * Add the [SMAd] to the map at the specified position.
     * @param adUnitString Name of the Stream Ad Unit
     * @param adPosition Position on the Stream Ad Unit
     * @param taboolaAd The SMAd to store at the position
     */
    fun setTaboolaStreamPositionAdMap(adUnitString: String, isDarkMode: Boolean, adPosition: Int, taboolaAd: SMAd) {
        var isNativeAd = SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitString)
        // A new entry stores false for native units whatever isDarkMode says.
        taboolaStreamAdPositionMap.putIfAbsent(
            adUnitString,
            Pair(
                if (isNativeAd) false else isDarkMode,
                LinkedHashMap()
            )
        )

        // Update streaming ad data dark mode theme every time if theme is different or if it is a native ad
        if (taboolaStreamAdPositionMap[adUnitString]?.first != isDarkMode || isNativeAd) {
            val darkMode = if (isNativeAd) false else isDarkMode
            // The theme flag is rewritten on every stream unit, not only this one, so all stream
            // units share one theme. Native units always store false.
            taboolaStreamAdPositionMap.forEach { entry ->
                taboolaStreamAdPositionMap[entry.key] =
                    Pair(darkMode, entry.value.second)
            }
        }

        val streamAdQueue = taboolaStreamAdPositionMap[adUnitString]?.second
        streamAdQueue?.put(adPosition, taboolaAd)
    }

    /**
     * Adds the queued position on the Stream Request Queue and refills the stream ads if there is space
     * @param adUnitName Name of the Stream Ad Unit
     * @param requestedIndex Requested position of the Stream Ad
     */
    fun setTaboolaStreamRequestPosition(
        adUnitName: String,
        requestedIndex: Int,
        adQueueLimit: Int,
        smAdFetcherOptions: SMAdFetcherOptions?
    ) {
        // A sorted set keeps requested positions unique and ordered, so last() is the highest
        // request.
        streamRequestPositionMap.putIfAbsent(adUnitName, ConcurrentSkipListSet())
        streamRequestPositionMap[adUnitName]?.add(requestedIndex)
        refillTaboolaStreamAdFromRequestPosition(adUnitName, adQueueLimit, smAdFetcherOptions)
    }

    /**
     * Returns true when the Ad at the specified position is neither in progress nor in the fetched Map
     * @param adUnitName Name of the Stream Ad Unit
     * @param position Requested position of the Stream Ad
     */
    fun taboolaStreamAdHasBeenFetched(adUnitName: String, position: Int, isDarkMode: Boolean): Boolean {
        var adRequestedAtPosition = false

        val isNativeAd = SMAdManager.getInstance().isTaboolaNativeUnitType(adUnitName)
        if (isNativeAd) {
            taboolaNativeStreamAdInProgressMap.putIfAbsent(
                adUnitName,
                ConcurrentLinkedQueue()
            )
            val queue = taboolaNativeStreamAdInProgressMap[adUnitName]
            adRequestedAtPosition = queue != null && queue.isNotEmpty() && queue.any { it == position }
        } else {
            taboolaClassicStreamAdInProgressMap.putIfAbsent(
                adUnitName,
                ConcurrentLinkedQueue()
            )
            val queue = taboolaClassicStreamAdInProgressMap[adUnitName]
            // The classic check only counts a request when the oldest in-progress entry has the
            // same theme; otherwise requests for the other theme are ignored here.
            adRequestedAtPosition =
                queue != null && queue.peek()?.second == isDarkMode && queue.any { it.first == position }
        }

        // Creates empty per-unit entries as a side effect so later lookups find them.
        taboolaStreamAdPositionMap.putIfAbsent(
            adUnitName,
            Pair(isDarkMode, LinkedHashMap())
        )
        val adMap = taboolaStreamAdPositionMap[adUnitName]?.second
        val adFetchedAtPosition = adMap != null && adMap.containsKey(position)

        // Despite the name, returns true only when the position is neither requested nor filled,
        // meaning it still needs a fetch.
        return (!adRequestedAtPosition && !adFetchedAtPosition)
    }

    interface TaboolaArticleAdFetchListener {
        fun onReadyToFetchTaboolaArticleAd(articleAdMeta: ArticleAdMeta)
    }
}
