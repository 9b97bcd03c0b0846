/*
 * Loads a channel's article messages newest first, 40 per request, and publishes the growing list
 * through articleMessages. fetchArticleMessage starts over from the first page and stores the
 * returned pagination; preloadNextPage reads its nextOffset and appends the next page to the list
 * already published. The two share pagination, the isLoadingMore guard and preloadJob, and
 * preloading does nothing until a fetch has stored a non-null nextOffset.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TopicRelatedArticleListViewModel(val channelId: String) : ViewModel() {

    /**
     * Null before the first fetch and after a reset; a null nextOffset here means there is no
     * further page to preload.
     */
    private var pagination: TDSPagination? = null
    private val _articleMessages = MutableLiveData<List<TDSMessage>>()
    val articleMessages: LiveData<List<TDSMessage>>
        get() = _articleMessages

    /**
     * Blocks overlapping preloads; it is cleared only by the completion handler, so it resets
     * whether the job succeeds, fails or is cancelled.
     */
    private var isLoadingMore = false
    private var preloadJob: Job? = null

    /**
     * Replaces the list rather than appending, cancels any running preload, and clears pagination
     * first so a preload started before this reset finds no offset and stops.
     */
    fun fetchArticleMessage(channelId: String) {
        preloadJob?.cancel()
        // Uses the channelId argument, while preloadNextPage uses the constructor's channelId.
        viewModelScope.launch {
            try {
                pagination = null
                val currentList = mutableListOf<TDSMessage>()

                val messages = ApiClient.getMessages(
                        channelId = channelId,
                        msgType = TDSMessageType.ARTICLE.value,
                        sortBy = TDSCoreService.getValueForSortBy(TDSCoreService.SortBy.CREATE_TIME, TDSCoreService.SortOrder.DESCENDING),
                        limit = 40
                )

                // A null message list from the server becomes an empty page.
                currentList.addAll(messages.messages ?: emptyList())
                pagination = messages.pagination
                _articleMessages.value = currentList
            } catch (e: Throwable) {
                // Failures are only logged; articleMessages keeps its previous value.
                e.printStackTrace()
            }
        }
    }

    fun preloadNextPage() {
        if (isLoadingMore) {
            return
        }
        if (pagination?.nextOffset == null) {
            return
        }

        isLoadingMore = true
        preloadJob = viewModelScope.launch {
            try {
                // The offset is read again once the coroutine runs
                val nextOffset = pagination?.nextOffset ?: return@launch
                val currentList = mutableListOf<TDSMessage>()

                val messages = ApiClient.getMessages(
                        channelId = channelId,
                        msgType = TDSMessageType.ARTICLE.value,
                        sortBy = TDSCoreService.getValueForSortBy(TDSCoreService.SortBy.CREATE_TIME, TDSCoreService.SortOrder.DESCENDING),
                        offset = nextOffset,
                        limit = 40
                )

                pagination = messages.pagination

                // Copies the list already published and adds the new page after it, so 40 shown
                // plus 40 fetched publishes 80.
                currentList.addAll(this@TopicRelatedArticleListViewModel.articleMessages.value ?: emptyList())
                currentList.addAll(messages.messages ?: emptyList())
                _articleMessages.value = currentList
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }.apply {
            invokeOnCompletion {
                isLoadingMore = false
            }
        }
    }
}
