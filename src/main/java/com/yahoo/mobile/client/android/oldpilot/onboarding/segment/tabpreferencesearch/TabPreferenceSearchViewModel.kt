/*
 * Drives a paged news search for one keyword and publishes the rows as LiveData. loadInitWidgets
 * starts or restarts the search from offset zero, and loadNextWidget appends the next page. Both
 * store their rows in widgetStreamList, which streamList mirrors through a mediator source.
 * nextOffset and totalStreamContents are shared by both loaders and decide whether a trailing
 * Loader row is shown.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.network.CustomTabApiClient
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TabPreferenceSearchViewModel : ViewModel() {

    companion object {
        private const val WIDGET_ID = "custom_stream"
        private const val WIDGET_INDEX = 0
        private const val PAGE_SIZE = 20
        private val WIDGET_PRESENTATION_STYLE = NewslandTab.Widget.PresentationStyle.Stream
        const val LOAD_MORE_THRESHOLD = 10
    }

    /**
     * Holds the loaded rows; every change here is copied into streamList by the source added in
     * init.
     */
    internal val widgetStreamList = MutableLiveData<List<StreamAdapterItem>>()
    private var widgetJob: Job? = null

    private var keyword: String = ""

    val streamList = MediatorLiveData<List<StreamAdapterItem>>()
    /**
     * Advances by PAGE_SIZE after each successful page, whatever the number of items returned.
     */
    internal var nextOffset = 0
    internal var totalStreamContents = 0

    init {
        // Placeholder rows are set before the source is added, so observers see skeleton rows
        // until the first page arrives.
        emitLoadingItems()
        streamList.addSource(widgetStreamList) {
            emitStreamItems()
        }
    }

    private fun emitLoadingItems() {
        streamList.value = listOf(
            StreamAdapterItem.StreamEmptyItem, StreamAdapterItem.StreamEmptyItem, StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem, StreamAdapterItem.StreamEmptyItem, StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem
        )
    }

    private fun emitStreamItems() {
        streamList.value = widgetStreamList.value ?: emptyList()
    }

    /**
     * Example: with total 45 and offset 40, one Loader is returned; at offset 60 the list is
     * empty.
     */
    private fun getLoaderIfNeed(): List<StreamAdapterItem.Loader> {
        return listOfNotNull(
            if (isAllDataCompleted()) {
                null
            } else StreamAdapterItem.Loader
        )
    }

    /**
     * Drops the trailing Loader so the next page is appended after the real items.
     */
    private fun getWidgetStreamListWithoutLoader(): List<StreamAdapterItem> {
        return widgetStreamList.value.orEmpty().filter { it !is StreamAdapterItem.Loader }
    }

    fun isAllDataCompleted(): Boolean {
        return nextOffset >= totalStreamContents
    }

    fun isInitWidgetsAllLoaded(): Boolean {
        // True once the first page has landed (offset 20) or when the job was cancelled.
        return widgetJob?.isCancelled == true || nextOffset >= PAGE_SIZE
    }

    fun loadInitWidgets(isRefresh: Boolean, keyword: String) {

        var isForceLoad = isRefresh
        // A new keyword always forces a reload, even when isRefresh is false.
        if (keyword != this.keyword) {
            this.keyword = keyword
            isForceLoad = true
        }

        if (streamList.value.orEmpty().isNotEmpty() && !isForceLoad) return

        if (isForceLoad) {
            // Placeholders appear only when nothing is loaded yet, so a refresh keeps the current
            // results visible.
            if (widgetStreamList.value.isNullOrEmpty()) emitLoadingItems()
        }

        // Cancelling the running search stops an older result from overwriting the new one.
        if (widgetJob?.isActive == true) {
            widgetJob?.cancel()
        }

        // On failure, paging is reset and an empty list is shown, but only while viewModelScope is
        // still active.
        val handler = CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                nextOffset = 0
                totalStreamContents = 0
                widgetStreamList.value = emptyList()
            }
        }

        widgetJob = viewModelScope.launch(handler) {

            // Reset inside the coroutine so every new search queries from offset zero.
            nextOffset = 0

            val streamContents = CustomTabApiClient.searchNews(
                keyword,
                nextOffset,
                PAGE_SIZE
            )
            totalStreamContents = streamContents.total
            nextOffset += PAGE_SIZE

            streamContents.streamContents.forEach { item ->
                item.appendWidgetData(
                    widgetId = WIDGET_ID,
                    widgetIndex = WIDGET_INDEX,
                    presentationStyle = WIDGET_PRESENTATION_STYLE
                )
            }

            // Replaces the whole list with a header, the first page and an optional Loader.
            widgetStreamList.value =
                listOf(
                    StreamAdapterItem.CustomTabPreviewHeader(keyword)
                ) + streamContents.streamContents + getLoaderIfNeed()
        }
    }

    fun loadNextWidget() {
        // Any running job blocks this call, including an initial load, so the same page is never
        // fetched twice.
        if (widgetJob?.isActive == true) return

        // On failure, nextOffset is unchanged, so the next call requests the same page again.
        widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            val streamContents = CustomTabApiClient.searchNews(
                keyword,
                nextOffset,
                PAGE_SIZE
            )

            totalStreamContents = streamContents.total
            nextOffset += PAGE_SIZE

            streamContents.streamContents.forEach { item ->
                item.appendWidgetData(
                    widgetId = WIDGET_ID,
                    widgetIndex = WIDGET_INDEX,
                    presentationStyle = WIDGET_PRESENTATION_STYLE
                )
            }

            widgetStreamList.value = getWidgetStreamListWithoutLoader() +
                    streamContents.streamContents + getLoaderIfNeed()
        }
    }
}
