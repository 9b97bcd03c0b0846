/*
 * Holds the paging state and the item list for the news story tab. On creation the list shows a
 * header and six placeholder rows. refresh loads the first page from offset 0, stores the server's
 * total story count, reports a State and replaces the list; loadMore appends the next page after
 * it. Both functions share nextOffset, totalStories and a single fetch job: refresh cancels a
 * running job, while loadMore returns without fetching while one is active. Because totalStories
 * starts at 0, loadMore fetches nothing until a refresh has succeeded.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryStreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.toNewsStoryStreamAdapterItemList
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network.NewsStoryApiClient
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NewsStoryTabViewModel : ViewModel() {

    private var dataFetchJob: Job? = null

    /**
     * Moves forward by PAGE_SIZE after each successful fetch, not by the number of items actually
     * returned.
     */
    private var nextOffset: Int = 0
    /**
     * Set only by a successful refresh, and reset to 0 when a refresh fails, which stops loadMore.
     */
    private var totalStories: Int = 0

    private val _state = MutableLiveData<State>()
    val state: MutableLiveData<State> = _state

    private val _data = MediatorLiveData<List<NewsStoryStreamAdapterItem>>()
    val data: LiveData<List<NewsStoryStreamAdapterItem>> = _data

    init {
        emitLoadingItems()
    }

    /**
     * Shows the header and six empty rows as a skeleton until real stories replace them.
     */
    private fun emitLoadingItems() {
        _data.value = listOf(
            NewsStoryStreamAdapterItem.Header(
                string(R.string.newsland_newsstory_tab_header_title),
                string(R.string.newsland_newsstory_tab_header_subtitle),
                ""),
            NewsStoryStreamAdapterItem.NewsStoryEmptyItem,
            NewsStoryStreamAdapterItem.NewsStoryEmptyItem,
            NewsStoryStreamAdapterItem.NewsStoryEmptyItem,
            NewsStoryStreamAdapterItem.NewsStoryEmptyItem,
            NewsStoryStreamAdapterItem.NewsStoryEmptyItem,
            NewsStoryStreamAdapterItem.NewsStoryEmptyItem
        )
    }

    /**
     * With totalStories 25, a Loader is added after the first and second pages (nextOffset 10 and
     * 20), but not after the third (nextOffset 30).
     */
    private fun getLoaderIfNeed(): List<NewsStoryStreamAdapterItem.Loader> {
        return listOfNotNull(if (totalStories > nextOffset) NewsStoryStreamAdapterItem.Loader else null)
    }

    fun loadMore() {
        if (dataFetchJob?.isActive == true) {
            return
        } else if (nextOffset >= totalStories) {
            return
        }

        dataFetchJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            // Any failure other than cancellation yields no new items and leaves nextOffset
            // unchanged. The Loader is therefore put back, and the next loadMore retries the same
            // offset.
            val newItems = try {
                val response = NewsStoryApiClient.getStories(
                    offset = nextOffset,
                    limit = PAGE_SIZE
                )

                nextOffset += PAGE_SIZE
                response.toNewsStoryStreamAdapterItemList(false)
            } catch (e: CancellationException) {
                // Rethrown so that a job cancelled by refresh, or by clearing the scope, stops
                // instead of appending to the list.
                throw e
            } catch (_: Exception) {
                emptyList()
            }

            // The old Loader is removed before the new items are added, so at most one Loader
            // stays, at the end of the list.
            _data.value = (data.value ?: emptyList())
                .minus(NewsStoryStreamAdapterItem.Loader)
                .plus(newItems)
                .plus(getLoaderIfNeed())
        }
    }

    fun refresh() {
        // The skeleton appears only when there is nothing to show, for example after an error
        // emptied the list. Otherwise the existing rows stay visible during the refresh.
        if (data.value.isNullOrEmpty()) {
            emitLoadingItems()
        }
        nextOffset = 0
        _state.postValue(State.FIRST_PAGE_LOAD_LOADING)
        if (dataFetchJob?.isActive == true) {
            dataFetchJob?.cancel()
        }

        // Failures in the first-page fetch go to this handler. It resets paging, reports
        // FIRST_PAGE_LOAD_ERROR and empties the list, but only while viewModelScope is still
        // active.
        dataFetchJob = viewModelScope.launch(
            context = object : CoroutineExceptionHandler,
                AbstractCoroutineContextElement(CoroutineExceptionHandler) {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    if (viewModelScope.isActive) {
                        nextOffset = 0
                        totalStories = 0
                        _state.postValue(State.FIRST_PAGE_LOAD_ERROR)

                        _data.value = emptyList()
                    }
                }
            }) {
            val response = NewsStoryApiClient.getStories(
                offset = nextOffset,
                limit = PAGE_SIZE
            )
            nextOffset += PAGE_SIZE

            totalStories = response.totalStoryCount
            val items = response.toNewsStoryStreamAdapterItemList(true)
            // The state depends on the converted items: a response that converts to no items is
            // reported as empty.
            if (items.isNotEmpty()) {
                _state.postValue(State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT)
            } else {
                _state.postValue(State.FIRST_PAGE_LOAD_EMPTY)
            }

            _data.value = items.plus(getLoaderIfNeed())
        }
    }

    enum class State {
        FIRST_PAGE_LOAD_LOADING, FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT, FIRST_PAGE_LOAD_EMPTY, FIRST_PAGE_LOAD_ERROR,
    }

    companion object {
        /**
         * Used both as the request limit and as the step for nextOffset.
         */
        const val PAGE_SIZE = 10
    }
}
