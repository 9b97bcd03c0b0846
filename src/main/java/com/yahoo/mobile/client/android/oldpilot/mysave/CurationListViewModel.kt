/*
 * Loads curation bookmarks of the given types in pages of PAGE_COUNT and appends each page to
 * list, driven by the login account. The account observer clears everything on logout and starts a
 * refresh on login. Each load runs as one coroutine in loadJob, using pagination from the previous
 * response to choose the next offset and to stop at the end.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.repository.BookmarkRepository
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.CurationAdapterItem
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.Pagination
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.toMySaveAdapterData
import com.yahoo.mobile.client.share.logging.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * View model for the My Save list of curation bookmarks
 */
class CurationListViewModel(
    private val types: Set<BookmarkType>
) : ViewModel(), MySaveListViewModel<CurationAdapterItem> {

    companion object {
        private const val TAG = "MySaveListViewModel"
        private const val PAGE_COUNT = 20
    }

    /**
     * Null means no page has been fetched since the last refresh or logout; otherwise it holds the
     * previous request's offset and the server's resultsTotal.
     */
    private var pagination: Pagination? = null

    internal val _state = MutableLiveData<MySaveListViewModel.State>()
    override val state: LiveData<MySaveListViewModel.State> = _state

    private val _list = MutableLiveData<List<CurationAdapterItem>>()
    override val list: LiveData<List<CurationAdapterItem>> = _list

    override val isPaginationLoading = true
    override val isRefreshable = true

    /**
     * The load coroutine in flight; a refresh or a logout cancels it.
     */
    var loadJob: Job? = null

    /**
     * LiveData passes its current value to a new observeForever observer, so if an account is
     * already set, registering in init starts the first load.
     */
    private val accountObserver = Observer<IAccount?> { account ->
        if (account == null) {
            loadJob?.cancel()
            _list.value = emptyList()
            pagination = null
            _state.value = MySaveListViewModel.State.NOT_LOGIN
        } else {
            load(true)
        }
    }

    init {
        AccountHelper.getInstance().accountLiveData.observeForever(accountObserver)
    }

    /**
     * A refresh cancels any running load and drops pagination so that the offset below works out
     * to 0.
     */
    override fun load(isRefresh: Boolean) {
        if (isRefresh) {
            loadJob?.cancel()
            loadJob = null
            pagination = null
        }
        // Failures are logged and reported as ERROR; posting is skipped once viewModelScope is no
        // longer active.
        loadJob = viewModelScope.launch(object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.e(TAG, "load($isRefresh) error", exception)

                if (viewModelScope.isActive) {
                    _state.postValue(MySaveListViewModel.State.ERROR)
                }
            }
        }) {

            if (!AccountHelper.getInstance().isUserLoggedIn) {
                _state.value = MySaveListViewModel.State.NOT_LOGIN
                return@launch
            }

            // Example: the previous page had offset 20, so a non-refresh load asks for offset 40;
            // a refresh or a null pagination gives 0.
            val offset = pagination.let {
                if (it != null && !isRefresh) it.offset + PAGE_COUNT else 0
            }
            // Check if reach the end of pagination
            pagination?.let {
                if (offset >= it.resultsTotal) {
                    return@launch
                }
            }

            _state.value =
                if (offset == 0) MySaveListViewModel.State.LOADING_FIRST_PAGE else MySaveListViewModel.State.LOADING_NEXT_PAGE
            val res = BookmarkRepository.getBookmarkList(offset, PAGE_COUNT, types)
            val data = res.toMySaveAdapterData()
            pagination = data.pagination
            // The first page replaces the list and sets EMPTY or LOADED. Later pages are appended
            // to a copy of the current list, so observers get a new list instance; if list was
            // never set, the page is used alone.
            if (offset == 0) {
                _list.value = data.itemList
                _state.value = if (data.itemList.isEmpty()) {
                    MySaveListViewModel.State.EMPTY
                } else {
                    MySaveListViewModel.State.LOADED
                }
            } else {
                _list.value =
                    _list.value?.toMutableList()?.apply { addAll(data.itemList) } ?: data.itemList
                _state.value = MySaveListViewModel.State.LOADED
            }
        }
    }

    /**
     * Detaches the account observer that init attached forever, so later account changes no longer
     * start loads.
     */
    override fun onCleared() {
        AccountHelper.getInstance().accountLiveData.removeObserver(accountObserver)
    }
}
