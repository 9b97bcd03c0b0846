/*
 * Runs a paged video search for a screen and publishes its progress as a state plus the list of
 * adapter items. startSearch resets paging and requests the first page, and searchMore requests
 * the page at nextStartOffset. Both go through searchItems, which cancels any running job, fetches
 * on the background context, then updates state and items on viewModelScope. The state set before
 * a request (LOAD_INIT or LOAD_MORE) decides which result or error state its outcome becomes. A
 * built item list starts with a sort header, then videos, and ends with a loading marker while
 * more pages remain.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoSearchResult
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toSearchVideoResult
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.model.SearchVideoResult
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterLoadingItem
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterSortItem
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterVideoItem

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SearchVideoResultViewModel(
    private val repository: SearchVideoRepository,
    private val backgroundCoroutineContext: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    /**
     * LOAD_* states mark a request in flight, and each one picks which RESULT_* state the outcome
     * of that request becomes.
     */
    enum class STATE {
        LOAD_INIT,
        LOAD_MORE,
        RESULT_INIT,
        RESULT_INIT_EMPTY,
        RESULT_INIT_ERROR,
        RESULT_LOAD_MORE,
        RESULT_LOAD_MORE_ERROR
    }

    private val _state = MutableLiveData<STATE>()
    private val _adapterItems = MutableLiveData<List<SearchResultAdapterItem>>()

    val state: LiveData<STATE> = _state
    val adapterItems: LiveData<List<SearchResultAdapterItem>> = _adapterItems

    private var keyword: String? = null
    private var sortOption: SortOption = SortOption.FRESHNESS
    /**
     * Offset of the next page, advanced by LOAD_VIDEO_ITEM_COUNT after each successful fetch, e.g.
     * 0 → 12 → 24.
     */
    private var nextStartOffset: Int = 0

    /**
     * Set once nextStartOffset reaches the total count; it makes searchMore return early and drops
     * the trailing loading item.
     */
    private var isGetAllVideoDone = false

    private var searchJob: Job? = null

    /**
     * Failed search jobs end up here, and the state and item changes are made inside a coroutine
     * launched on viewModelScope.
     */
    private val searchResultErrorHandler = CoroutineExceptionHandler { _, e ->

        val previousState = _state.value.toString()

        viewModelScope.launch {
            // Only an in-flight state is turned into an error state, but the loading item is
            // removed whatever the state is.
            when (_state.value) {
                STATE.LOAD_INIT -> {
                    _state.value = STATE.RESULT_INIT_ERROR
                }
                STATE.LOAD_MORE -> {
                    _state.value = STATE.RESULT_LOAD_MORE_ERROR
                }
                else -> {}
            }

            removeAdapterLoadingItem()
        }
    }

    /**
     * Appends the loading marker at most once, and does nothing while the list value is null.
     */
    private fun addAdapterLoadingItem() {
        _adapterItems.value?.let {
            if (!it.contains(SearchResultAdapterLoadingItem)) {
                _adapterItems.value = it.plus(SearchResultAdapterLoadingItem)
            }
        }
    }

    /**
     * Rebuilds the whole list. For a load-more it keeps only the earlier video items, so the old
     * header and loading marker are dropped and a new header with the latest total goes first.
     */
    private fun createAdapterItemResult(queryVideoResult: SearchVideoResult, isLoadMore: Boolean) {

        val result = mutableListOf<SearchResultAdapterItem>()

        result.add(SearchResultAdapterSortItem(sortOption.ordinal, queryVideoResult.totalResultCount))

        val loadMoreVideos = if (isLoadMore) {
            _adapterItems.value?.filterIsInstance<SearchResultAdapterVideoItem>() ?: emptyList()
        } else {
            emptyList()
        }
        val newVideos = queryVideoResult.result.map { SearchResultAdapterVideoItem(it) }

        result.addAll(loadMoreVideos + newVideos)

        // Worked example: with a total of 30, after the second page the offset is 24, which is
        // below 30, so the marker is kept.
        if (!isGetAllVideoDone) {
            result.add(SearchResultAdapterLoadingItem)
        }

        _adapterItems.value = result
    }

    internal fun removeAdapterLoadingItem() {

        _adapterItems.value = _adapterItems.value?.filter { item ->
            item !is SearchResultAdapterLoadingItem
        }
    }

    private fun searchItems(
        key: String?,
        start: Int,
        currentSortBy: SortOption
    ) {
        // Cancelling first stops an older in-flight request from writing its page over a newer
        // search.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(searchResultErrorHandler) {

            val result = async(backgroundCoroutineContext) {
                repository.searchVideo(
                    keyword = key,
                    start = start,
                    count = LOAD_VIDEO_ITEM_COUNT,
                    sortBy = currentSortBy.param,
                    { searchResult: NCPVideoSearchResult -> searchResult.toSearchVideoResult() }
                )
            }.await()
            // The offset moves by the requested page size, not by the number of items returned.
            // For example, start 12 with a total of 20 gives offset 24, so all videos count as
            // loaded.
            nextStartOffset = start + LOAD_VIDEO_ITEM_COUNT
            isGetAllVideoDone = nextStartOffset >= result.totalResultCount
            // If reset cleared the state while the request ran, the result is discarded.
            when (_state.value) {
                STATE.LOAD_INIT -> {
                    // A total of 0 gives RESULT_INIT_EMPTY, and the list still gets a sort header
                    // with count 0.
                    _state.value = when (result.totalResultCount) {
                        0 -> {
                            STATE.RESULT_INIT_EMPTY
                        }
                        else -> {
                            STATE.RESULT_INIT
                        }
                    }
                    createAdapterItemResult(result, false)
                }
                STATE.LOAD_MORE -> {
                    _state.value = STATE.RESULT_LOAD_MORE

                    createAdapterItemResult(result, true)
                }
                else -> {}
            }
        }
    }

    private fun shouldLoadMore(): Boolean {
        if (isGetAllVideoDone) {
            return false
        }

        // A new page is requested only when no job exists or the last one has finished or been
        // cancelled, so page requests never overlap.
        return searchJob == null || searchJob?.isActive == false
    }

    /**
     * Clears the state and the list but keeps keyword, sort and offset, so startSearch with the
     * same key and sort still returns early unless forceSearch is set.
     */
    fun reset() {
        _state.value = null
        _adapterItems.value = listOf()
    }

    fun searchMore() {
        if (!shouldLoadMore()) {
            return
        }
        _state.value = STATE.LOAD_MORE
        searchItems(
            key = keyword,
            start = nextStartOffset,
            currentSortBy = sortOption
        )
    }

    fun startSearch(key: String?, sort: SortOption = sortOption, forceSearch: Boolean = false) {
        if (!forceSearch && this.keyword == key && this.sortOption == sort) {
            return
        }

        this.keyword = key
        this.sortOption = sort

        _state.value = STATE.LOAD_INIT
        searchItems(
            key = this.keyword,
            start = 0,
            currentSortBy = this.sortOption
        )
    }

    companion object {
        private const val LOAD_VIDEO_ITEM_COUNT = 12
        internal const val VIEW_THRESHOLD = 4

        private const val TAG = "SearchResultViewModel"
    }
}
