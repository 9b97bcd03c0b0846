/*
 * A ViewModel that builds the standpoint tab's stream list. It shows placeholder items first, then
 * mirrors the widget loader's stream with a title header put at the front. All loading runs
 * through one tracked coroutine job: an initial load cancels an active job and replaces it, while
 * a next-page load is skipped while a job is active. Stream positions are found by counting
 * banners and stories in the current list, and a load time in seconds decides when a refresh is
 * due.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.standpoint

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.autorefresh.AutoRefreshConst
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.common.WidgetLoader
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StandpointTabViewModel(initWidgets: List<NewslandTab.Widget>) : ViewModel(),
    StreamTabViewModel {

    /**
     * The loader is registered as a closeable, so it is closed together with the ViewModel.
     */
    private val widgetLoader = WidgetLoader(initWidgets).also {
        addCloseable(it)
    }
    /**
     * Only the most recent load job is kept here; initial and next loads both read it to decide
     * whether to cancel or skip.
     */
    private var widgetJob: Job? = null

    override val streamList = MediatorLiveData<List<StreamAdapterItem>>()

    /**
     * Placeholders are set before the source is attached, so the list is non-empty from
     * construction; each loader update then replaces the whole list through emitStreamItems.
     */
    init {
        emitLoadingItems()
        streamList.addSource(widgetStreamList) {
            emitStreamItems()
        }
    }

    /**
     * Epoch seconds of the last completed initial load; it stays null until one finishes, which
     * makes checkToRefreshStream return true.
     */
    private var streamLoadedTime: Long? = null

    private fun emitLoadingItems() {
        streamList.value = listOf(
            StreamAdapterItem.WidgetHeader(
                CommonModule.application.getString(R.string.newsland_standpoint_title)
            ),
            StreamAdapterItem.StandpointEmptyBannerItem,
            StreamAdapterItem.StandpointStreamEmptyItem,
            StreamAdapterItem.StandpointStreamEmptyItem,
            StreamAdapterItem.StandpointStreamEmptyItem,
            StreamAdapterItem.StandpointStreamEmptyItem,
            StreamAdapterItem.StandpointEmptyBannerItem,
        )
    }

    /**
     * An empty loader list gives an empty list with no header; otherwise the header goes to index
     * 0, so three loader items become four.
     */
    private fun emitStreamItems() {
        streamList.value = widgetStreamList.value.orEmpty().toMutableList().apply {
            if (isNotEmpty()) {
                add(
                    0,
                    StreamAdapterItem.WidgetHeader(
                        CommonModule.application.getString(R.string.newsland_standpoint_title)
                    )
                )
            }
        }
    }

    private val widgetStreamList
        get() = widgetLoader.streamList

    fun checkToRefreshStream(): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        val streamLoadedTime = streamLoadedTime
        return if (streamLoadedTime != null) {
            currentTime - streamLoadedTime >= AutoRefreshConst.AUTO_REFRESH_DURATION
        }else {
            true
        }
    }

    /**
     * Example: for a story that is third after the second banner, the result is (1, 2). With no
     * match, the counters keep the last banner's index and the count of stories after that banner
     * minus one. With no banners at all, bannerIndex stays -1.
     */
    override fun getStreamItemPosition(item: StreamAdapterItem, content: StreamContent): StreamItemPosition {
        val isBannerOrStoryItem = { streamItem: StreamAdapterItem ->
            streamItem is StreamAdapterItem.StandpointBannerItem || streamItem is StreamAdapterItem.StoryItem
        }
        var bannerIndex = -1
        var storyIndex = -1
        // Each banner starts a new group of stories; stop at the story matching the content.
        for (streamAdapterItem in streamList.value.orEmpty().filter { streamItem ->
            isBannerOrStoryItem(streamItem)
        }) {
            if (streamAdapterItem is StreamAdapterItem.StandpointBannerItem) {
                bannerIndex++
                storyIndex = -1
            } else if (streamAdapterItem is StreamAdapterItem.StoryItem) {
                storyIndex++
                if (content.id == streamAdapterItem.id) {
                    break
                }
            }
        }
        return StreamItemPosition(
            bannerIndex,
            storyIndex
        )
    }

    override fun isAllDataCompleted(): Boolean {
        return widgetLoader.isCompleted
    }

    override fun isInitWidgetsAllLoaded(): Boolean {
        // A job that was cancelled, which for Job also covers one that failed, counts as loaded
        // regardless of the loader's own flag.
        return (widgetJob != null && widgetJob!!.isCancelled) || widgetLoader.isInitWidgetsAllLoaded
    }


    override fun loadInitWidgets(isRefresh: Boolean) {
        // Without isRefresh, any non-empty list returns early, and the placeholders set in init
        // count as non-empty.
        if (!streamList.value.isNullOrEmpty() && !isRefresh)
            return

        // On refresh, placeholders come back only when the loader has nothing to show, so existing
        // content stays visible while reloading.
        if (isRefresh && widgetStreamList.value.isNullOrEmpty()) {
            emitLoadingItems()
        }

        if (widgetJob != null && widgetJob?.isActive == true) {
            widgetJob?.cancel()
        }

        widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            widgetLoader.loadInitWidgets()
            // The time is recorded only after loadInitWidgets returns normally, not when the job
            // is cancelled or throws.
            streamLoadedTime = System.currentTimeMillis() / 1000
        }
    }

    override fun loadNextWidget() {
        if (widgetJob != null && widgetJob?.isActive == true) {
            return
        }
        widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            widgetLoader.loadNext()
        }
    }

    fun updateWidgets(widgets: List<NewslandTab.Widget>) {
        // The new widget list is set before the forced refresh, so the reload uses it.
        widgetLoader.widgets = widgets
        loadInitWidgets(isRefresh = true)
    }

    class Factory(private val initWidgets: List<NewslandTab.Widget>) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Unchecked cast: whatever class is requested, a StandpointTabViewModel is returned.
            return StandpointTabViewModel(initWidgets) as T
        }
    }
}
