/*
 * Runs a paged video search for a keyword and sort order, and publishes a state and a flat list of
 * adapter rows as LiveData. startSearch and searchMore set a LOAD state and call searchItems.
 * searchItems fetches LOAD_VIDEO_ITEM_COUNT results on the background context, advances the offset
 * and turns the LOAD state into its RESULT state while rebuilding the list. A failure goes to the
 * exception handler, which maps the LOAD state to its error state and strips the loading row.
 * Keyword, sort order, offset and the done flag carry over between calls, so searchMore continues
 * from whatever the last search left.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toSearchVideoResult
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.model.SearchVideoResult
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterLoadingItem
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterSortItem
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterVideoItem

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SearchResultViewModel(
    private val repository: SearchRepository,
    private val backgroundCoroutineContext: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    enum class STATE {
        /** loading the initial keyword/sorter **/
        LOAD_INIT,
        /** loading more keyword/sorter **/
        LOAD_MORE,
        /** got the keyword/sorter... **/
        RESULT_INIT,
        RESULT_INIT_EMPTY,
        RESULT_INIT_ERROR,
        /** got more items of the keyword/sorter... **/
        RESULT_LOAD_MORE,
        RESULT_LOAD_MORE_ERROR
    }

    private var sortOption = SortOption.FRESHNESS
    private var keyword: String? = null
    /**
     * Offset of the next page to request; a fetch at start 12 sets it to 24.
     */
    private var nextStartOffset = 0
    private var searchJob: Job? = null
    private var isGetAllVideoDone = false

    private val _state = MutableLiveData<STATE>()
    val state: LiveData<STATE> = _state

    private val _adapterItems = MutableLiveData<List<SearchResultAdapterItem>>()
    val adapterItems: LiveData<List<SearchResultAdapterItem>>
        get() = _adapterItems

    /**
     * Runs when the search coroutine throws, and posts its changes from a new launch on
     * viewModelScope. Only LOAD_INIT and LOAD_MORE are mapped to error states; any other state is
     * left as it is.
     */
    private val searchResultErrorHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, "In searchResultErrorHandler, current state = ${_state.value}", exception)
        viewModelScope.launch {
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

    fun searchMore() {
        if (shouldLoadMore()) {
            _state.value = STATE.LOAD_MORE
            searchItems(keyword, nextStartOffset, sortOption)
        }
    }
    /**
     * Pages only while results remain and no search job is running; a null job counts as idle.
     */
    private fun shouldLoadMore() = !isGetAllVideoDone && (searchJob == null || searchJob?.isActive == false)

    fun startSearch(key: String?, sort: SortOption = sortOption, forceSearch: Boolean = false) {
        // Reruns only when forced or when the keyword or sort changes, so repeating the same call
        // does nothing, even after reset.
        if (forceSearch || keyword != key || sortOption != sort) {
            keyword = key
            sortOption = sort
            _state.value = STATE.LOAD_INIT
            searchItems(keyword, 0, sortOption)
        }
    }

    private fun searchItems(key: String?, start: Int, currentSortBy: SortOption) {
        // Cancels the running search so that an older page cannot land after a newer search has
        // started.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(searchResultErrorHandler) {
            val deferred = async(backgroundCoroutineContext) {
                repository.searchVideo(key, start, LOAD_VIDEO_ITEM_COUNT, currentSortBy.param) { it.toSearchVideoResult() }
            }
            val queryVideoResult: SearchVideoResult = deferred.await()
            nextStartOffset = start + LOAD_VIDEO_ITEM_COUNT
            // Determine if we had got all video or not
            isGetAllVideoDone = nextStartOffset >= queryVideoResult.totalResultCount

            // The state set before launch decides whether the page replaces the list or is
            // appended to it.
            when (_state.value) {
                STATE.LOAD_INIT -> {
                    _state.value = if (queryVideoResult.totalResultCount == 0) STATE.RESULT_INIT_EMPTY else STATE.RESULT_INIT
                    createAdapterItemResult(queryVideoResult, false)
                }
                STATE.LOAD_MORE -> {
                    _state.value = STATE.RESULT_LOAD_MORE
                    createAdapterItemResult(queryVideoResult, true)
                }
                else -> {}
            }
        }
    }

    private fun addAdapterLoadingItem() {
        // Does nothing while the list is still null, and adds the loading row at most once.
        _adapterItems.value?.let { currentList ->
            if (!currentList.contains(SearchResultAdapterLoadingItem)) {
                _adapterItems.value = currentList.plus(SearchResultAdapterLoadingItem)
            }
        }
    }

    private fun removeAdapterLoadingItem() {
        _adapterItems.value = _adapterItems.value
            ?.filterNot { it is SearchResultAdapterLoadingItem }
    }

    /**
     * Rebuilds the list as a sort header (sort ordinal and total count), then the earlier video
     * rows when appending, then the new videos, then a loading row if more remain.
     * filterIsInstance drops the old header and loading row, so neither is duplicated.
     */
    private fun createAdapterItemResult(queryVideoResult: SearchVideoResult, isLoadMore: Boolean) {
        _adapterItems.value = mutableListOf<SearchResultAdapterItem>().apply {
            add(SearchResultAdapterSortItem(sortOption.ordinal, queryVideoResult.totalResultCount))
            addAll(
                (if (isLoadMore) _adapterItems.value?.filterIsInstance<SearchResultAdapterVideoItem>() ?: emptyList() else emptyList())
                    .plus(queryVideoResult.result.map { SearchResultAdapterVideoItem(it) })
            )
            if (!isGetAllVideoDone) {
                add(SearchResultAdapterLoadingItem)
            }
        }
    }

    fun reset() {
        // Clears state to null and rows to empty, but keeps keyword, sort and offset.
        _state.value = null
        _adapterItems.value = emptyList()
    }

    companion object {
        private const val LOAD_VIDEO_ITEM_COUNT = 12
        const val VIEW_THRESHOLD = 4
        private const val TAG = "SearchResultViewModel"
    }
}
