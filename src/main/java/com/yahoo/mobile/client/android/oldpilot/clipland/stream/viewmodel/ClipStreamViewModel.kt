package com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.oldpilot.clipland.network.CliplandApiClient
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The clips of one clipland tab, page by page: a refresh loads the first page, loadMore appends the
 * next one with a loader at the end while it loads; once a page comes back short, the list ends
 * with the footer that leads to the next tab.
 */
class ClipStreamViewModel(
    private val uuid: String,
    private val apiClient: CliplandApiClient = CliplandApiClient()
) : ViewModel() {

    companion object {
        private const val TAG = "ClipStreamViewModel"
        private const val PAGE_SIZE = 20
    }

    enum class State {
        REFRESHING, LOADED, EMPTY, ERROR
    }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    private val _itemList = MutableLiveData<List<ClipStreamItem>>()
    val itemList: LiveData<List<ClipStreamItem>> = _itemList

    private var fetchJob: Job? = null
    private var nextOffset = 0
    private var hasMoreData = false

    private fun getCurrentClips(): List<ClipStreamItem> =
        _itemList.value.orEmpty().filterIsInstance<ClipStreamItem.ClipContentItem>()

    private fun errorHandler(isFirstPage: Boolean) = CoroutineExceptionHandler { _, e ->
        Log.e(TAG, "unable to get clips from remote: ", e)
        if (viewModelScope.isActive) {
            if (isFirstPage) {
                _state.value = State.ERROR
                _itemList.value = emptyList()
            } else {
                // A failed next page only drops the loader; scrolling again retries it.
                _itemList.value = getCurrentClips()
            }
        }
    }

    fun refresh(isPullToRefresh: Boolean = false) {
        fetchJob?.takeIf { it.isActive }?.cancel()
        fetchJob = viewModelScope.launch(errorHandler(isFirstPage = true)) {
            // A pull refresh keeps the current list on screen while the spinner runs.
            if (!isPullToRefresh) {
                _state.value = State.REFRESHING
            }
            hasMoreData = false
            val clips = apiClient.getClipStreamItems(uuid = uuid, limit = PAGE_SIZE, offset = 0)
            nextOffset = clips.size
            hasMoreData = clips.size >= PAGE_SIZE
            _state.value = if (clips.isEmpty()) State.EMPTY else State.LOADED
            _itemList.value = withEnd(clips)
        }
    }

    fun loadMore() {
        // One page at a time, and only after a loaded first page that was full.
        if (!hasMoreData || _state.value != State.LOADED || fetchJob?.isActive == true) {
            return
        }
        val current = getCurrentClips()
        _itemList.value = current + ClipStreamItem.Loader
        fetchJob = viewModelScope.launch(errorHandler(isFirstPage = false)) {
            val clips = apiClient.getClipStreamItems(uuid = uuid, limit = PAGE_SIZE, offset = nextOffset)
            nextOffset += clips.size
            hasMoreData = clips.size >= PAGE_SIZE
            // Clips already shown are not added twice when pages overlap.
            val newClips = clips.filter { clip -> current.none { it.isSameItem(clip) } }
            _itemList.value = withEnd(current + newClips)
        }
    }

    private fun withEnd(clips: List<ClipStreamItem>): List<ClipStreamItem> =
        if (!hasMoreData && clips.isNotEmpty()) clips + ClipStreamItem.Footer else clips
}
