/*
 * Keeps one keyword search stream: the raw result pages are held in widgetStreamList, and
 * streamList is rebuilt from them every time that list changes, with a Taboola ad and an optional
 * SM ad mixed in. loadInitWidgets fetches the first page and resets paging, while loadNextWidget
 * appends later pages; both share widgetJob, nextOffset and totalStreamContents. setActivity must
 * run before loadInitWidgets for the SM ad to be requested, because the ad calls need a live
 * Activity. Ad callbacks arriving after data exists call emitStreamItems directly to re-emit.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.customtab

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isStreamContentItem
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.common.insertItemToSublist
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.network.CustomTabApiClient
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ViewModel for a custom keyword search tab. Pages through
 * `CustomTabApiClient.searchNews`, inserts Taboola and SM ads, and exposes
 * a flat [streamList] for the screen.
 */
class CustomTabViewModel(
    private val keyword: String,
    private val tabIndex: Int,
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    private val smAdFetcher: SMAdFetcher,
) : ViewModel(), StreamTabViewModel {
    /**
     * The single in-flight page request: loadNextWidget skips while it is active, and
     * loadInitWidgets cancels it before starting over.
     */
    private var widgetJob: Job? = null
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Result items in fetch order, with at most one trailing Loader; streamList is derived from it
     * and never written back here.
     */
    private val widgetStreamList = MutableLiveData<List<StreamAdapterItem>>()
    override val streamList = MediatorLiveData<List<StreamAdapterItem>>()

    /**
     * Offset for the next searchNews call; it grows by PAGE_SIZE per page whatever the page size
     * returned, so pages start at 0, 20, 40, and so on.
     */
    private var nextOffset = 0
    private var totalStreamContents = 0

    private var smAdPlacementRef: WeakReference<SMAdPlacement>? = null
    /**
     * Set by the first loadAd callback; only onCleared resets it, so once it is set no SM ad is
     * shown or requested again.
     */
    private var shouldHideSMAd = false
    /**
     * Counted in content items, so the SM ad goes right after the third content item, ignoring ads
     * and loaders when counting.
     */
    private val sponsorMomentInStreamIndex = 3

    init {
        emitLoadingItems()
        // Re-emit the merged stream whenever the widget list changes.
        streamList.addSource(widgetStreamList) { emitStreamItems() }
    }

    private fun emitLoadingItems() {
        // Seven placeholder rows stand in while the first page is loading.
        streamList.value = List(7) { StreamAdapterItem.StreamEmptyItem }
    }

    private fun emitStreamItems() {
        val widgetStreamContents = widgetStreamList.value
        // An empty or unset widget list yields an empty stream, so the placeholders disappear even
        // when loading fails.
        val emittedStreamContents = if (widgetStreamContents.isNullOrEmpty()) {
            null
        } else {
            val mutableList = widgetStreamContents.toMutableList()
            // Gives the ads the same widget id and index as the results, so getStreamItemPosition
            // counts them inside the widget.
            val appendAdWidgetData: StreamAdapterItem.() -> Unit = {
                appendWidgetData(
                    widgetId = WIDGET_ID,
                    widgetIndex = WIDGET_INDEX,
                    presentationStyle = WIDGET_PRESENTATION_STYLE,
                    isLastWidget = false,
                )
            }
            val request = TaboolaHelper.StreamAdManagerRequest(taboolaAdUnit, tabIndex, 1)
            // The range ends at the last index of the widget list without its Loader; the lambda
            // builds one TaboolaAd per position it is given, reusing the same request.
            mutableList.insertItemToSublist(
                0,
                getWidgetStreamListWithoutLoader().size - 1,
                { position -> StreamAdapterItem.TaboolaAd(position, request).apply(appendAdWidgetData) },
                { false },
            )

            smAdPlacementRef?.get()?.let { placement ->
                if (!shouldHideSMAd) {
                    var placementNumber = 0
                    // Example: for content, content, TaboolaAd, content, the counter reaches 3 at
                    // index 3 and the SM ad is added at index 4.
                    for ((position, item) in mutableList.withIndex()) {
                        if (item.isStreamContentItem()) {
                            placementNumber++
                        }

                        if (placementNumber == sponsorMomentInStreamIndex) {
                            mutableList.add(
                                position + 1,
                                StreamAdapterItem.SMAd(placement),
                            )
                            // Stops after one insert; otherwise a following non-content item would
                            // see the counter still at 3 and insert again, and iteration would
                            // continue over a list just changed.
                            break
                        }
                    }
                }
            }

            mutableList
        }

        streamList.value = emittedStreamContents ?: emptyList()
    }

    /**
     * The Loader row is appended only while more results remain on the server.
     */
    private fun getLoaderIfNeed() = listOf(StreamAdapterItem.Loader).takeIf {
        !isAllDataCompleted()
    }.orEmpty()

    private fun getWidgetStreamListWithoutLoader(): List<StreamAdapterItem> =
        (widgetStreamList.value ?: emptyList()).filterNot { it is StreamAdapterItem.Loader }

    override fun getStreamItemPosition(item: StreamAdapterItem, content: StreamContent): StreamItemPosition {
        val widgetIndex = item.widgetIndex ?: 0
        // Index among this widget's items in the emitted stream, headers excluded, so ads before
        // the item shift it; indexOf gives -1 if the item is not present.
        val itemIndex = (streamList.value ?: emptyList())
            .filter { it.widgetId == item.widgetId && it !is StreamAdapterItem.WidgetHeader }
            .indexOf(item)
        return StreamItemPosition(widgetPosition = widgetIndex, contentInWidgetPosition = itemIndex)
    }

    /**
     * Example: with total 45, the offset goes 20, 40, 60 and the stream is complete only after the
     * third page.
     */
    override fun isAllDataCompleted(): Boolean = nextOffset >= totalStreamContents

    /**
     * True once the first page has landed, or after a cancelled job, so callers stop waiting for
     * the initial load.
     */
    override fun isInitWidgetsAllLoaded(): Boolean =
        (widgetJob != null && widgetJob?.isCancelled == true) || nextOffset >= PAGE_SIZE

    override fun loadInitWidgets(isRefresh: Boolean) {
        val streamList = streamList.value
        // Loads only when nothing real is shown yet (empty or placeholders only) or on an explicit
        // refresh.
        if (streamList.isNullOrEmpty() || streamList.all { it is StreamAdapterItem.StreamEmptyItem } || isRefresh) {
            // Placeholders come back on refresh only if there was no data to keep on screen.
            if (isRefresh && widgetStreamList.value.isNullOrEmpty()) {
                emitLoadingItems()
            }

            if (widgetJob?.isActive == true) {
                widgetJob?.cancel()
            }
            // On a failed first page the handler resets paging and publishes an empty list; the
            // isActive check skips this once the scope is cancelled.
            widgetJob = viewModelScope.launch(
                CoroutineExceptionHandler { _, _ ->
                    if (viewModelScope.isActive) {
                        nextOffset = 0
                        totalStreamContents = 0
                        widgetStreamList.value = emptyList()
                    }
                },
            ) {
                // Restarts from offset 0 so a refresh reloads the first page.
                nextOffset = 0
                val response = CustomTabApiClient.searchNews(keyword, nextOffset, PAGE_SIZE)
                totalStreamContents = response.total
                nextOffset += PAGE_SIZE
                response.streamContents.forEach {
                    it.appendWidgetData(
                        widgetId = WIDGET_ID,
                        widgetIndex = WIDGET_INDEX,
                        presentationStyle = WIDGET_PRESENTATION_STYLE,
                        isLastWidget = false,
                    )
                }
                // Replaces the whole list, dropping any pages loaded before the refresh.
                widgetStreamList.value = response.streamContents.toMutableList() + getLoaderIfNeed()
            }

            activityRef?.get()?.let { activity ->
                if (!shouldHideSMAd) {
                    if (smAdPlacementRef == null) {
                        smAdFetcher.loadAd(
                            activity,
                            {
                                // The first callback hides the SM ad for good and re-emits only
                                // when there is data, so loading placeholders are not wiped early.
                                shouldHideSMAd = true
                                smAdPlacementRef = null
                                if (!widgetStreamList.value.isNullOrEmpty()) {
                                    emitStreamItems()
                                }
                            },
                            { smAdPlacement ->
                                smAdPlacementRef = WeakReference(smAdPlacement)
                                if (!widgetStreamList.value.isNullOrEmpty()) {
                                    emitStreamItems()
                                }
                            },
                        )
                    } else if (isRefresh) {
                        // Drops the old placement so emitted streams leave out the SM ad until a
                        // new placement is stored.
                        smAdPlacementRef = null
                        smAdFetcher.refreshAd(activity)
                    }

                    if (isRefresh) {
                        // Refreshes Taboola ads only when a manager for this unit and tab is
                        // already cached.
                        TaboolaHelper.getManagerFromCache(taboolaAdUnit, tabIndex)?.refreshAds()
                    }
                }
            }
        }
    }

    override fun loadNextWidget() {
        if (widgetJob?.isActive == true) {
            return
        }
        // Unlike the first page, a failure here keeps the existing items and offsets.
        widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            val response = CustomTabApiClient.searchNews(keyword, nextOffset, PAGE_SIZE)
            totalStreamContents = response.total
            nextOffset += PAGE_SIZE
            response.streamContents.forEach {
                it.appendWidgetData(
                    widgetId = WIDGET_ID,
                    widgetIndex = WIDGET_INDEX,
                    presentationStyle = WIDGET_PRESENTATION_STYLE,
                    isLastWidget = false,
                )
            }
            // Appends the new page to the old items without their Loader, then adds a fresh Loader
            // only if more remain.
            widgetStreamList.value =
                getWidgetStreamListWithoutLoader() + response.streamContents.toMutableList() + getLoaderIfNeed()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Frees the SM ad and this tab's cached Taboola manager when the ViewModel goes away.
        smAdFetcher.releaseAd()
        smAdPlacementRef = null
        shouldHideSMAd = false
        TaboolaHelper.clearManager(taboolaAdUnit, tabIndex)
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        // A new Activity drops the old placement, so the next loadInitWidgets calls loadAd again
        // instead of refreshAd.
        smAdPlacementRef = null
    }

    companion object {
        private const val WIDGET_ID = "custom_stream"
        private const val WIDGET_INDEX = 0
        /**
         * Used both as the request limit and as the offset step.
         */
        private const val PAGE_SIZE = 20
        private val WIDGET_PRESENTATION_STYLE = NewslandTab.Widget.PresentationStyle.Stream
    }

    @StabilityInferred(parameters = 0)
    class Factory(
        private val keyword: String,
        private val tabIndex: Int,
        private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
        private val smAdFetcher: SMAdFetcher,
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a CustomTabViewModel whatever modelClass is asked for, so the cast holds
         * only when the caller requests this class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CustomTabViewModel(
                keyword = keyword,
                tabIndex = tabIndex,
                taboolaAdUnit = taboolaAdUnit,
                smAdFetcher = smAdFetcher,
            ) as T
    }
}
