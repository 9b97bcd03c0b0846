/*
 * Holds paged podcast search results for a search screen. startSearch replaces the results with a
 * header plus the first page fetched at offset 0, and loadMore appends later pages using the
 * stored nextOffset. The results LiveData is a source of _data, so each change is copied there by
 * pourData. loadingState keeps loads from overlapping. When the service is not connected, only the
 * keyword is stored, and startInitalDataFetch reruns it later.
 */
package com.valsatec.android.podcast.ui.search.searchresult

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.viewmodel.GeneralViewModel
import com.valsatec.android.podcast.ui.search.searchresult.uimodel.SearchHeaderUIModel
import com.valsatec.android.podcast.ui.search.searchresult.uimodel.toSearchPodcastUIModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchResultViewModel(app: Application, serviceConnection: PodcastServiceConnection) :
    GeneralViewModel(app, serviceConnection) {

    var keyword: String? = null
        private set
    /**
     * Page offset for the next loadMore; -1 means there are no more pages.
     */
    private var nextOffset = 0
    private var loadJob: Job? = null

    private val results = MutableLiveData<List<PCTUIModel>>(emptyList())
    private val mutableLoadingState = MutableLiveData<LoadingState>()
    var loadingState: LiveData<LoadingState> = mutableLoadingState

    init {
        _data.addSource(results) { pourData() }
    }

    fun loadMore() {
        val isConnected = serviceConnection.isConnected.value ?: false
        val currentKeyword = keyword
        // Skips the request when there is no keyword, no further page, or a first load or page
        // load already running, so one page cannot be appended twice.
        if (isConnected &&
            currentKeyword != null &&
            nextOffset != -1 &&
            mutableLoadingState.value != LoadingState.FIRST_LOADING &&
            mutableLoadingState.value != LoadingState.LOADING_MORE
        ) {
            // Captures the offset before launching, so the request uses the value checked above.
            val loadingOffset = nextOffset
            mutableLoadingState.value = LoadingState.LOADING_MORE

            loadJob =
                viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
                    mutableLoadingState.value = LoadingState.LOAD_MORE_ERROR
                }) {
                    val result = serviceConnection.search(currentKeyword, loadingOffset)
                    // For example "20" becomes 20; a null or non-numeric value gives -1, which
                    // stops further paging.
                    val newOffset = result.pagination.nextOffset?.toIntOrNull() ?: -1
                    val newResults = result.list.mapNotNull { it?.toSearchPodcastUIModel() }.toList()
                    nextOffset = newOffset
                    // Appends to the current list, so the header added by startSearch stays first.
                    results.value = requireNotNull(results.value).plus(newResults)
                    mutableLoadingState.value = LoadingState.LOADED
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        loadJob = null
    }

    override fun pourData() {
        // Copies into a new list, so _data gets a separate list object from results.
        _data.value = requireNotNull(results.value).map { it }.toList()
    }

    override fun startInitalDataFetch(connection: PodcastServiceConnection) {
        keyword?.let {
            startSearch(it)
        }
    }

    fun startSearch(
        keyword: String
    ) {
        // start to load
        if (serviceConnection.isConnected.value != true) {
            // Remembers the keyword without loading, even if it is blank, so startInitalDataFetch
            // can search once connected.
            this.keyword = keyword
            return
        } else {
            if (keyword.isBlank()) return
            // A repeated search for the same keyword while its first load runs is ignored; a
            // different keyword goes on to cancel the running job.
            if (mutableLoadingState.value == LoadingState.FIRST_LOADING && keyword == this.keyword) {
                return
            }
        }
        this.keyword = keyword
        nextOffset = 0
        mutableLoadingState.value = LoadingState.FIRST_LOADING
        // Cancelling the earlier job keeps its late result from overwriting the new search's
        // results.
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        loadJob = viewModelScope.launch(CoroutineExceptionHandler { context, ex ->
            if (viewModelScope.isActive) {
                stopPollingMediaProgress()
                _dataFetchError.postValue(PCTError.createDataFetchError())
                mutableLoadingState.value = LoadingState.FIRST_LOAD_ERROR
            }
        }) {
            val result = serviceConnection.search(keyword, 0)
            val newList = mutableListOf<PCTUIModel>()
            // The header goes at index 0 and carries the total result count.
            newList.add(SearchHeaderUIModel(result.pagination.resultsTotal))
            newList.addAll(result.list.mapNotNull { it?.toSearchPodcastUIModel() }.toList())
            nextOffset = result.pagination.nextOffset?.toIntOrNull() ?: -1
            results.value = newList
            mutableLoadingState.value = LoadingState.LOADED
        }
    }

    class Factory(
        private val application: Application,
        private val serviceConnection: PodcastServiceConnection
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns a SearchResultViewModel whatever modelClass is asked for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SearchResultViewModel(application, serviceConnection) as T
        }
    }

    enum class LoadingState {
        FIRST_LOADING,
        FIRST_LOAD_ERROR,
        LOADING_MORE,
        LOAD_MORE_ERROR,
        LOADED
    }
}
