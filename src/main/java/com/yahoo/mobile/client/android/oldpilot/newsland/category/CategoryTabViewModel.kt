/*
 * Builds the category tab's stream by combining widget items loaded by WidgetLoader with a Taboola
 * ad in each stream-module widget and one sponsored-moment ad. The init block shows placeholder
 * rows, then makes the MediatorLiveData observe the loader's list, so every loader emission
 * rebuilds the whole stream through emitStreamItems. loadInitWidgets and loadNextWidget start
 * coroutines on the loader and share a single widgetJob. The SM ad is requested only once
 * setActivity has stored an activity, and its callbacks also trigger a rebuild.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.category

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig.TaboolaAdUnit
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.autorefresh.AutoRefreshConst
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isStreamContentItem
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.common.WidgetLoader
import com.yahoo.mobile.client.android.oldpilot.newsland.common.insertItemToSublist
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab.Widget
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab.Widget.Companion.WIDGET_STREAM_MODULE
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition
import com.yahoo.mobile.client.android.oldpilot.view.ntk.EmptyNtkItem
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [CategoryTabViewModel] controls stream contents that will be displayed in the category tab.
 *
 * The final stream list = widgetStreamList(s) + ads (taboola & sm)
 */
class CategoryTabViewModel(
    initWidgets: List<Widget>,
    private val tabIndex: Int,
    private val taboolaAdUnit: TaboolaAdUnit,
    private val smAdFetcher: SMAdFetcher,
) : ViewModel(), StreamTabViewModel {

    /**
     * Registered as a closeable so the loader is closed when this ViewModel is cleared.
     */
    private val widgetLoader = WidgetLoader(initWidgets).also { addCloseable(it) }

    /**
     * The list the UI observes, replaced as a whole on each rebuild rather than edited in place.
     */
    override val streamList = MediatorLiveData<List<StreamAdapterItem>>()

    override fun isAllDataCompleted(): Boolean = widgetLoader.isCompleted

    /**
     * A cancelled current job also counts as loaded, so a load cancelled by a refresh is not
     * waited on.
     */
    override fun isInitWidgetsAllLoaded(): Boolean =
        (widgetJob?.isCancelled == true) || widgetLoader.isInitWidgetsAllLoaded

    /**
     * Holds only the latest load: loadInitWidgets cancels a running one and loadNextWidget does
     * nothing while one is active.
     */
    private var widgetJob: Job? = null
    /**
     * Seconds since the epoch, set only after the initial load returns normally; it stays null
     * until then.
     */
    private var streamLoadedTime: Long? = null

    // sm ad params
    private var activityRef: WeakReference<Activity>? = null
    private var smAdPlacementRef: WeakReference<SMAdPlacement>? = null
    /**
     * Set once onAdHide fires and reset only in onCleared; while true, no SM ad is fetched or
     * placed.
     */
    private var shouldHideSMAd: Boolean = false
    /**
     * The SM ad goes right after the third stream content item.
     */
    private val sponsorMomentInStreamIndex = 3

    init {
        // Emit stream as loading first
        emitLoadingItems()

        // Any change in widget data re-runs the full merge with ads.
        streamList.addSource(getWidgetStreamList()) { emitStreamItems() }
    }

    override fun loadInitWidgets(isRefresh: Boolean) {
        // Runs only on the first load (widget data null or empty) or on an explicit refresh.
        // Otherwise repeated calls reuse the current stream.
        if (getWidgetStreamList().value.isNullOrEmpty() || isRefresh) {
            // A refresh with data already shown keeps the old stream visible until new data
            // arrives; placeholders appear only when nothing is loaded.
            if (isRefresh && getWidgetStreamList().value.isNullOrEmpty()) {
                emitLoadingItems()
            }

            if (widgetJob?.isActive == true) {
                widgetJob?.cancel()
            }

            widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                widgetLoader.loadInitWidgets()
                // Stamped after loading so checkToRefreshStream measures from the last completed
                // initial load.
                streamLoadedTime = System.currentTimeMillis() / 1_000
            }

            if (isRefresh) {
                // Taboola ads are refreshed only on an explicit refresh, not on the first load.
                TaboolaHelper.getManagerFromCache(taboolaAdUnit, tabIndex)?.refreshAds()
            }

            // sm refresh
            val activity = activityRef?.get() ?: return
            // Without a stored activity, or once the SM ad is hidden, SM handling is skipped; the
            // widget and Taboola work above has already run.
            if (shouldHideSMAd) return
            // First fetch. Both callbacks rebuild only when widget data exists, because a rebuild
            // with no data would emit an empty stream over the placeholders.
            if (smAdPlacementRef == null) {
                smAdFetcher.loadAd(
                    activity,
                    onAdFetched = {
                        smAdPlacementRef = WeakReference(it)
                        val streamItems: List<StreamAdapterItem>? = getWidgetStreamList().value
                        if (!streamItems.isNullOrEmpty()) {
                            emitStreamItems()
                        }
                    },
                    onAdHide = {
                        shouldHideSMAd = true
                        smAdPlacementRef = null
                        val streamItems: List<StreamAdapterItem>? = getWidgetStreamList().value
                        if (!streamItems.isNullOrEmpty()) {
                            emitStreamItems()
                        }
                    },
                )
            } else if (isRefresh) {
                // Dropping the placement means the next rebuild shows no SM ad until a new one is
                // stored.
                smAdPlacementRef = null // clear old sm ad and fetch new one
                smAdFetcher.refreshAd(activity)
            }
        }
    }

    override fun loadNextWidget() {
        // Returns while any load is running, including the initial one, so pages are never
        // requested twice at once.
        if (widgetJob?.isActive == true) return

        widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            widgetLoader.loadNext()
        }
    }

    /**
     * Position is relative to the widget. For items [Header w1, A w1, Ad w1, B w1], B gives
     * itemIndex 2, because any item sharing the widgetId counts, headers excepted. If the item is
     * missing, indexOf gives -1.
     */
    override fun getStreamItemPosition(
        item: StreamAdapterItem,
        content: StreamContent
    ): StreamItemPosition {
        val widgetIndex = item.widgetIndex ?: 0
        val items = streamList.value ?: listOf()
        val widgetItems = items.filter {
            it.widgetId == item.widgetId && it !is StreamAdapterItem.WidgetHeader
        }
        val itemIndex = widgetItems.indexOf(item)

        return StreamItemPosition(widgetIndex, itemIndex)
    }

    /**
     * Releases both ad sources and resets the hide flag along with the cached placement.
     */
    override fun onCleared() {
        super.onCleared()
        smAdFetcher.releaseAd()
        smAdPlacementRef = null
        shouldHideSMAd = false
        TaboolaHelper.clearManager(taboolaAdUnit, tabIndex)
    }

    /**
     * True when the stream never finished loading, or when at least AUTO_REFRESH_DURATION seconds
     * have passed since it did.
     */
    fun checkToRefreshStream(): Boolean {
        val nowTime = System.currentTimeMillis() / 1_000
        return streamLoadedTime?.let { nowTime - it >= AutoRefreshConst.AUTO_REFRESH_DURATION } ?: true
    }

    /**
     * Clearing the placement makes the next loadInitWidgets call loadAd again with this activity.
     */
    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        // clear sm ad placement and re-fetch later
        smAdPlacementRef = null
    }

    /**
     * Swaps the widget set, then forces a refresh so the stream and ads are reloaded for it.
     */
    fun updateWidgets(widgets: List<Widget>) {
        widgetLoader.widgets = widgets
        loadInitWidgets(isRefresh = true)
    }

    /**
     * Placeholder layout: one NTK block of three empty items followed by four empty stream rows.
     */
    private fun emitLoadingItems() {
        streamList.value = listOf(
            StreamAdapterItem.CategoryTabNtk(List(3) { EmptyNtkItem }),
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
        )
    }

    /**
     * Rebuilds from the loader's list each time, so ads are never added twice.
     */
    private fun emitStreamItems() {
        val streamItems: List<StreamAdapterItem>? = getWidgetStreamList().value
        if (streamItems.isNullOrEmpty()) {
            streamList.value = listOf()
            return
        }

        val mutableItems: MutableList<StreamAdapterItem> = streamItems.toMutableList()

        widgetLoader.nonEmptyWidgetList
            .filter { it.presentationStyle in WIDGET_STREAM_MODULE }
            .forEach { widget ->

                val widgetId = widget.id
                val widgetIndex = widgetLoader.getWidgetIndex(widget)
                val widgetPresentationStyle = widget.presentationStyle
                val widgetStreamMapper: StreamAdapterItem.() -> Unit = {
                    appendWidgetData(
                        widgetId,
                        widgetIndex,
                        widgetPresentationStyle,
                        contentFeedback = widget.extension.contentFeedback,
                    )
                }

                // startIndex and endIndex bound this widget's non-header items, and both are -1
                // when it has none.
                val startIndex = mutableItems.indexOfFirst {
                    it.widgetId == widget.id && it !is StreamAdapterItem.WidgetHeader
                }
                val endIndex = mutableItems.indexOfLast {
                    it.widgetId == widget.id && it !is StreamAdapterItem.WidgetHeader
                }

                // insert a taboola ad into this widget's part of the stream
                val request = TaboolaHelper.StreamAdManagerRequest(taboolaAdUnit, tabIndex, startIndex + 1)
                // The Taboola ad gets this widget's id, index and style through
                // widgetStreamMapper, so position lookups count it as part of the widget.
                mutableItems.insertItemToSublist(
                    startIndex,
                    endIndex,
                    { index -> StreamAdapterItem.TaboolaAd(index, request).apply(widgetStreamMapper) },
                    { false },
                )
            }

        // sm ad
        val smAd = smAdPlacementRef?.get()
        if (smAd != null && !shouldHideSMAd) {
            var contentCount = 0
            // Counts content items and inserts after the third. The loop stops right after
            // inserting so the list is not walked further after it changes. With content at
            // indices 0, 2 and 3, the SM ad lands at 4; with fewer than three content items, none
            // is added.
            run loop@{
                mutableItems.forEachIndexed { index, item ->
                    if (item.isStreamContentItem()) contentCount++
                    if (contentCount == sponsorMomentInStreamIndex) {
                        mutableItems.add(index + 1, StreamAdapterItem.SMAd(smAd))
                        return@loop
                    }
                }
            }
        }

        streamList.value = mutableItems
    }

    private fun getWidgetStreamList(): LiveData<List<StreamAdapterItem>> =
        widgetLoader.streamList

    class Factory(
        private val initWidgets: List<Widget>,
        private val tabIndex: Int,
        private val taboolaAdUnit: TaboolaAdUnit,
        private val smAdFetcher: SMAdFetcher,
    ) : ViewModelProvider.Factory {

        /**
         * Builds this ViewModel whatever class is requested, so the cast is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CategoryTabViewModel(
                initWidgets = initWidgets,
                tabIndex = tabIndex,
                taboolaAdUnit = taboolaAdUnit,
                smAdFetcher = smAdFetcher,
            ) as T
        }
    }
}
