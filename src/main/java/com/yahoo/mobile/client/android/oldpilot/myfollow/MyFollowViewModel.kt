/*
 * Holds the paged list of followed entities for the given follow types, plus a loading state for
 * the UI to observe. loadFirstPage fetches from offset 0 and replaces the list, while
 * requestLoadMore fetches from the stored nextOffset and appends; both go through onLoaded. The
 * two paths share one loadingJob: a first load cancels whatever is running, and a load-more starts
 * only when no job is active. An account observer registered in init reloads on sign-in and resets
 * to an empty list and NOT_LOGIN on sign-out; onCleared unregisters it.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.MyFollowing
import com.valsatec.android.podcast.follow.repository.FollowRepository
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.oldpilot.myfollow.adapter.MyFollowAdapterItem
import com.valsatec.android.podcast.follow.model.MyFollowedItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyFollowViewModel(private val types: List<FollowType>) : ViewModel() {
    enum class LoadingState {
        NOT_LOGIN,
        FIRST_LOADING,
        FIRST_LOAD_ERROR,
        LOADING_MORE,
        LOAD_MORE_ERROR,
        LOADED
    }

    private val _list = MutableLiveData<List<MyFollowAdapterItem>>()
    var list: LiveData<List<MyFollowAdapterItem>> = _list
    internal val _loadingState = MutableLiveData<LoadingState>()
    var loadingState: LiveData<LoadingState> = _loadingState
    /**
     * -1 means no page has loaded since the last reset, and it makes requestLoadMore return early.
     */
    private var nextOffset: Int = -1

    // Clears the list when the user logs out, reloads it otherwise
    private val profileObserver: Observer<IAccount?> = Observer { account ->
        if (account == null) {
            loadingJob?.cancel()
            _list.value = emptyList()
            _loadingState.value = LoadingState.NOT_LOGIN
        } else {
            loadFirstPage()
        }
    }
    /**
     * Becomes true once a page comes back with no items, after which requestLoadMore returns
     * early.
     */
    private var hasEnd = false
    private var loadingJob: Job? = null

    companion object {
        private const val PAGE_COUNT = 20
        private const val TAG = "MyFollowViewModel"
    }

    init {
        loadFirstPage()
        AccountHelper.getInstance().accountLiveData.observeForever(profileObserver)
    }

    private fun onLoaded(result: MyFollowing, isFirstLoad: Boolean) {
        nextOffset = result.nextOffset
        // For example, a load-more that returns 0 items leaves the list as it was but sets hasEnd,
        // so no further pages are requested.
        hasEnd = result.items.isEmpty()
        val items = result.items.map { it.toAdapterItem() }
        // A first load replaces the list and later pages append to it, so a first page of 20
        // followed by another 20 gives 40 items.
        _list.value = if (isFirstLoad) items else _list.value.orEmpty() + items
        _loadingState.value = LoadingState.LOADED
    }

    private fun MyFollowedItem.toAdapterItem(): MyFollowAdapterItem {
        return MyFollowAdapterItem(id, type, displayName, imageUrl, alias, followingCount, notificationFrequency)
    }

    fun loadFirstPage() {
        // The FIRST_LOADING check makes a repeat call during an in-flight first load do nothing
        // rather than restart it, and nothing loads while logged out.
        if (AccountHelper.getInstance()
                .isUserLoggedIn && _loadingState.value != LoadingState.FIRST_LOADING
        ) {
            loadingJob?.cancel()
            nextOffset = -1
            hasEnd = false
            loadingJob = viewModelScope.launch(
                LoadFirstPageExceptionHandler(
                    CoroutineExceptionHandler.Key,
                    this@MyFollowViewModel
                )
            ) {
                _loadingState.value = LoadingState.FIRST_LOADING
                val result = FollowRepository.getMyFollowing(
                    0,
                    PAGE_COUNT,
                    types = types
                )
                onLoaded(result, true)
            }
        }
    }

    override fun onCleared() {
        // observeForever has no lifecycle owner, so without this removal the observer would keep
        // receiving account changes after the view model is gone.
        AccountHelper.getInstance().accountLiveData.removeObserver(profileObserver)
    }

    fun requestLoadMore() {
        if (nextOffset == -1 || hasEnd) return
        if (loadingJob?.isActive == true) {
            return
        }
        loadingJob = viewModelScope.launch(RequestLoadMoreExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            _loadingState.value = LoadingState.LOADING_MORE
            val result = FollowRepository.getMyFollowing(nextOffset, PAGE_COUNT, types = types)
            onLoaded(result, false)
        }
    }
}
