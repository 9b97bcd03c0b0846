/*
 * Builds the list shown on screen by mixing content items from a LiveData provider with ad items,
 * and keeps a queue of spare ads topped up. Content changes and new ad batches both feed one
 * MediatorLiveData. Each change starts a coroutine on the merger dispatcher that rebuilds the list
 * through createAdMergedList, posts it, then calls fetchAdIfNeed on Main. fetchAdIfNeed creates a
 * batch of ad items and sets taboolaAdUnitList, which leads back into onAdUnitsLoaded, where they
 * are queued and merged in. pendingAdapterDataList lets each coroutine build on the last posted
 * list, while isFetchingAd and lastAdZeroOfferTime limit how often ads are requested.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import android.util.Log
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.oldpilot.tv.model.TaboolaAdData
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Merge item list to display by demanding ad data.
 * Customize by implementing [NonAdSourceProvider].
 */
class AdsMerger<AdapterData> (
    val scope: CoroutineScope,
    mergerDispatcher: CoroutineDispatcher,
    val nonAdSourceProvider: LiveData<NonAdSourceProvider<AdapterData>>,
    val adFrequency: ListInsertFrequency,
    /** unused ad queue 少於這個數量時，預先請求廣告。 */
    val adSafetyStock: Int,
    val isAdAdapterData: (AdapterData) -> Boolean,
    val taboolaAdAdapterDataCreator: () -> AdapterData
) {

    /**
     * Holds ads that are not yet placed; offerUnusedAdQueue appends at the tail and takeNextAd
     * polls the head, so ads are placed in the order they arrived.
     */
    private val unusedAdQueue: Queue<AdapterData> = LinkedList()

    internal val _adapterDataList = MediatorLiveData<List<AdapterData>>()
    val adapterDataList: LiveData<List<AdapterData>> = _adapterDataList

    // Latest list handed to postValue; the LiveData value may not have been updated yet.
    @Volatile
    private var pendingAdapterDataList: List<AdapterData>? = null

    /**
     * Prefers the pending list because postValue reaches Main later; reading value right after a
     * post could return the older list, and a load-more merge would then drop the items just
     * posted.
     */
    private fun currentAdapterDataList(): List<AdapterData>? =
        pendingAdapterDataList ?: _adapterDataList.value

    /**
     * Every list change passes through here, so the pending copy and the LiveData value never
     * disagree for long.
     */
    private fun postAdapterDataList(list: List<AdapterData>) {
        pendingAdapterDataList = list
        _adapterDataList.postValue(list)
    }

    private val taboolaAdUnitList = MutableLiveData<List<AdapterData>>()

    private val mergerContext = mergerDispatcher + defaultCoroutineExceptionHandler(TAG)

    /**
     * Items inserted with shouldDataBeSkippedWhenMerging; passed as the skip predicate to
     * createListWithItemInsert and emptied on reset and in onCleared.
     */
    private val skippedItem: MutableSet<AdapterData> = mutableSetOf()

    /**
     * Set on Main in fetchAdIfNeed and cleared in onAdUnitsLoaded, so only one ad batch is
     * requested at a time.
     */
    @Volatile
    private var isFetchingAd = false

    // 計時用來避免 offer 數是 0 時快速 fetch 兩次以上
    @Volatile
    private var lastAdZeroOfferTime: Long = 0

    init {
        debug("adFrequency(${adFrequency.first},${adFrequency.freq}); adSafetyStock=$adSafetyStock; ")

        _adapterDataList.addSource(nonAdSourceProvider) { onNonAdSourceChanged(it) }
        _adapterDataList.addSource(taboolaAdUnitList) { onAdUnitsLoaded(it) }
    }

    private fun onNonAdSourceChanged(nonAdSourceProvider: NonAdSourceProvider<AdapterData>) {
        scope.launch(mergerContext) {
            val profileStartTime=System.currentTimeMillis()
            // On reset the skip set is emptied before merging, so items skipped on the old page do
            // not affect the new one.
            val isReset = nonAdSourceProvider.shouldReset
            if (isReset) {
                // reset
                skippedItem.clear()
            }

            val receivedItems = nonAdSourceProvider.items
            // An empty page posts nothing and does not trigger an ad fetch.
            if (receivedItems.isEmpty()) {
                return@launch
            }

            val newItems = if (isReset) {
                debug(">>> stream observer: first page: contents + ads, merge")
                createAdMergedList(receivedItems)
            } else {
                val rendered = currentAdapterDataList() ?: emptyList()
                // minus drops items already rendered, by equality; e.g. rendered [A, B, ad1] and
                // received [A, B, C] give newContent [C], merged from [A, B, ad1, C].
                val newContent = receivedItems.minus(rendered)
                debug(">>> stream observer: load more: rendered + newContent + ad, merge")
                createAdMergedList(rendered.plus(newContent))
            }
            postAdapterDataList(newItems)

            // fetchAdIfNeed is marked UiThread and sets LiveData.value, which must run on Main.
            withContext(Dispatchers.Main) {
                fetchAdIfNeed()
            }

            val profileEndTime=System.currentTimeMillis()
            debug("<<< stream observer: ${profileEndTime-profileStartTime} ms")
        }
    }

    private fun onAdUnitsLoaded(newAdsList: List<AdapterData>) {
        scope.launch(mergerContext) {
            val profileStartTime=System.currentTimeMillis()
            debug(">>> ad observer: new ads count: ${newAdsList.size}")

            // Cleared before queueing, so the fetchAdIfNeed call later in this coroutine can
            // request again.
            isFetchingAd = false

            // keep new ads to unused queue
            val offerAdSize = offerUnusedAdQueue(newAdsList)
            // An empty batch starts the protect window, so fetchAdIfNeed waits 5 seconds before
            // asking again.
            if (offerAdSize == 0) {
                // 0 offer 了，有可能出錯，不要連續請求
                lastAdZeroOfferTime=System.currentTimeMillis()
                return@launch
            }

            // 有 ads 更新到 queue，都要重新 render list
            val rendered = currentAdapterDataList() ?: emptyList()
            // With no content rendered yet, the ads stay queued until the first content page
            // arrives.
            if (rendered.isEmpty()) {
                return@launch
            }

            val newItems = createAdMergedList(rendered)

            // Posts only when the merged list differs, so an unchanged list is not sent to
            // observers again.
            if (rendered != newItems) {
                debug(">>> ad observer: contents + ads, merge")
                postAdapterDataList(newItems)
            }

            withContext(Dispatchers.Main) {
                fetchAdIfNeed()
            }

            val profileEndTime=System.currentTimeMillis()
            debug("<<< ad observer: ${profileEndTime-profileStartTime} ms")
        }
    }

    /**
     * 從 new list 和 unused 拿出廣告並標記己使用
     * @return taken ad or null
     */
    private fun takeNextAd(iterator: MutableList<AdapterData>, srcIndex: Int): AdapterData? {
        // Ads already in the list are handed out first, in their old order, before any queued ad
        // is used.
        val nextNativeAd = iterator.removeFirstOrNull()
        if (nextNativeAd != null) {
            return nextNativeAd
        }

        val nextUnused = unusedAdQueue.poll()
        if (nextUnused != null) {
            // Only a queued TaboolaAdData gets srcIndex, set to the content index where it is
            // inserted.
            if (nextUnused is TaboolaAdData) {
                // 更新 TaboolaAd 的位置 index
                nextUnused.srcIndex = srcIndex
            }
            return nextUnused
        }

        return null
    }

    private fun isSkippedItem(item: AdapterData): Boolean {
        return skippedItem.contains(item)
    }

    private fun isAlwaysTrue(item: Any?): Boolean = true

    /**
     * Merge non-ad content list and ads.
     */
    @VisibleForTesting
    internal fun createAdMergedList(nonAdSources: List<AdapterData>): List<AdapterData> {
        // With an empty queue the input comes back unchanged, with placed ads where they already
        // are.
        if (unusedAdQueue.isEmpty()) {
            return nonAdSources
        }

        // Splits the input into ads (first) and content (second) in order; e.g. [A, ad1, B] gives
        // ([ad1], [A, B]).
        val adsForMergeAdSources = nonAdSources
            .fold(Pair(mutableListOf<AdapterData>(), mutableListOf<AdapterData>())) { pair, item ->
                if (isAdAdapterData(item)) {
                    pair.first.add(item)
                } else {
                    pair.second.add(item)
                }
                pair
            }.let {
                Pair(it.first.toMutableList(), it.second)
            }

        // Rebuilds from content items only; each slot asks takeNextAd, which gives null once both
        // the placed ads and the queue are used up.
        return adFrequency.createListWithItemInsert(
            srcStartIndex = 0,
            src = adsForMergeAdSources.second,
            shouldCopy = ::isAlwaysTrue,
            canInsertAtEnd = false,
            getInsertItem = { srcIndex -> takeNextAd(adsForMergeAdSources.first, srcIndex) }
        ) { isSkippedItem(it) }.apply {
            debug("  - ad queue count after merging: ${unusedAdQueue.size}")
        }
    }

    /**
     * 新廣告進到 unused list
     *
     * @return 進到 unused list 的項目數量
     */
    @VisibleForTesting
    internal fun offerUnusedAdQueue(newAdsList: List<AdapterData>): Int {
        // Every item is accepted, so the count equals newAdsList.size and is 0 only for an empty
        // batch.
        var acceptCount = 0
        newAdsList.forEach {
            unusedAdQueue.offer(it)
            acceptCount += 1
        }
        debug("  - ad queue count after offering: ${unusedAdQueue.size}")
        return acceptCount
    }

    /**
     * Check unused ad queue size and request more ad.
     */
    @UiThread
    fun fetchAdIfNeed() {
        if (isFetchingAd) {
            return
        }

        // E.g. with adSafetyStock 5, a queue of 3 goes on to fetch, while a queue of 5 returns
        // here.
        if (unusedAdQueue.size >= adSafetyStock) {
            return
        }

        if (System.currentTimeMillis() - lastAdZeroOfferTime < AD_REQUEST_ZERO_OFFER_TIME_PROTECT_MS) {
            // 0 offer 幾秒內重試，這次不呼叫
            debug("fetch ad - skip (req time too short)")
            return
        }

        isFetchingAd = true
        val newTaboolaAds = mutableListOf<AdapterData>().apply {
            repeat(TABOOLA_AD_REQUEST_COUNT) {
                add(taboolaAdAdapterDataCreator.invoke())
            }
        }
        // Sets value on Main; the mediator source receives this list and passes it to
        // onAdUnitsLoaded.
        taboolaAdUnitList.value = newTaboolaAds
    }

    fun insertAdapterDataAfter(
        data: AdapterData,
        isTarget: (targetAdapterData: AdapterData) -> Boolean,
        /**
         * 這個新插入的項目是否不要被當成廣告與其他內容 merge 在一起？
         * 常見做法是插入一個 dummy item，讓它佔一個 view holder 的空間，
         * 再自行把要顯示的 adapter data 覆蓋回去
         * true - 將這個項目當成一個恆不與廣告合併的項目
         */
        shouldDataBeSkippedWhenMerging: Boolean,
        actionAfterInsert: () -> Unit
    ) {
        scope.launch(mergerContext) {
            // With no list yet, nothing is inserted and actionAfterInsert is not called.
            val current = currentAdapterDataList() ?: return@launch
            // Only the first matching item is used; the new data goes right after it.
            val targetIndex = current.indexOfFirst { isTarget.invoke(it) }
            if (targetIndex == -1) {
                // target not found
                return@launch
            }

            val newList = current.toMutableList().apply {
                add(targetIndex + 1, data)
            }

            // Marked before posting, so the next merge can already see it through the skip
            // predicate.
            if (shouldDataBeSkippedWhenMerging) {
                skippedItem.add(data)
            }

            postAdapterDataList(newList)

            withContext(Dispatchers.Main) {
                // Runs after postValue, so the LiveData may not yet hold newList when this
                // callback runs.
                actionAfterInsert.invoke()
            }
        }
    }

    /**
     * Empties the queue and skip set only; the posted list and the fetch flags keep their values.
     */
    fun onCleared() {
        unusedAdQueue.clear()
        skippedItem.clear()
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "AdsMerger"
        private const val TABOOLA_AD_REQUEST_COUNT = 10
        /**
         * 5000 ms.
         */
        private const val AD_REQUEST_ZERO_OFFER_TIME_PROTECT_MS = 5 * 1000L

        private fun debug(msg: String) {
            if (DEBUG) {
                Log.e(TAG, msg)
            }
        }
    }
}
