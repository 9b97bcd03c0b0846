/*
 * Keeps a paged list of the user's followed items, filtered by the given follow types, plus a
 * loading state, both as LiveData for a UI. Building the ViewModel loads the first page, and
 * requestLoadMore then appends pages starting at the offset the last response returned. Both paths
 * share one job, the next offset and an end flag. Failures go through a coroutine exception
 * handler into the matching error state.
 */
package com.valsatec.android.podcast.follow.myfollow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.myfollow.adapter.MyFollowAdapterItem
import com.valsatec.android.podcast.follow.repository.FollowRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val DEFAULT_FOLLOW_LOADING_LIMIT = 20

class MyFollowViewModel(private val types: List<FollowType>) : ViewModel() {

    companion object {}

    class Factory(private val types: List<FollowType>) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns a MyFollowViewModel for the stored types whatever modelClass is asked for, hence
         * the unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MyFollowViewModel(types) as T
        }
    }

    enum class LoadingState {
        FIRST_LOADING,
        FIRST_LOAD_ERROR,
        LOADING_MORE,
        LOAD_MORE_ERROR,
        LOADED
    }

    private var loadJob: Job? = null
    /**
     * -1 means no page has loaded yet, so requestLoadMore does nothing until a first load
     * succeeds.
     */
    private var nextOffset = -1
    /**
     * Set when a response has no items; only loadFirstPage clears it again.
     */
    private var endReached = false

    private val listData = MutableLiveData<List<MyFollowAdapterItem>>()

    var list: LiveData<List<MyFollowAdapterItem>> = listData

    private val loadingStateData = MutableLiveData<LoadingState>()
    var loadingState: LiveData<LoadingState> = loadingStateData

    init {
        loadFirstPage()
    }

    fun loadFirstPage() {
        // A first load already running is not restarted; any other running load, including a
        // load-more, is cancelled and the paging state is reset.
        if (loadingStateData.value == LoadingState.FIRST_LOADING) return
        loadJob?.cancel()
        nextOffset = -1
        endReached = false
        // Uses postValue, which is allowed from any thread, and skips the update once the scope is
        // cancelled, as after the ViewModel is cleared.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                LoadingState.FIRST_LOAD_ERROR.toString()
                loadingStateData.postValue(LoadingState.FIRST_LOAD_ERROR)
            }
        }
        loadJob = viewModelScope.launch(exceptionHandler) {
            loadingStateData.value = LoadingState.FIRST_LOADING
            val user = FollowRepository.getMyFollowing(
                0, DEFAULT_FOLLOW_LOADING_LIMIT, types = types
            )
            nextOffset = user.nextOffset
            endReached = user.items.isEmpty()

            listData.value = user.items.map {
                MyFollowAdapterItem(
                    it.id, it.type, it.displayName, it.imageUrl, it.alias, it.followingCount
                )
            }
            loadingStateData.value = LoadingState.LOADED
        }
    }

    fun requestLoadMore() {
        if (nextOffset == -1) return
        if (endReached) return
        // Ignores calls while any load is running, so repeated scroll callbacks start at most one
        // request.
        if (loadJob?.isActive == true) return
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                LoadingState.LOAD_MORE_ERROR.toString()
                loadingStateData.postValue(LoadingState.LOAD_MORE_ERROR)
            }
        }
        loadJob = viewModelScope.launch(exceptionHandler) {
            loadingStateData.value = LoadingState.LOADING_MORE
            val user = FollowRepository.getMyFollowing(
                nextOffset,
                20,
                types = types
            )
            nextOffset = user.nextOffset
            endReached = user.items.isEmpty()

            // Appends the new page to the current list, starting from an empty list if none was
            // set; 20 existing items plus a page of 20 gives 40.
            listData.value = (listData.value ?: listOf()) + user.items.map {
                MyFollowAdapterItem(
                    it.id, it.type, it.displayName, it.imageUrl, it.alias, it.followingCount
                )
            }
            loadingStateData.value = LoadingState.LOADED
        }
    }
}
