/*
 * Shows the browser's saved bookmarks as one unpaged list. At construction it reads every bookmark
 * entity from the database's bookmark DAO, wraps each one as an adapter item and publishes the
 * result through list. An observer attached to list keeps state in step with it, and onCleared
 * detaches that observer.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserDatabase
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkEntity
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.BrowserBookmarkAdapterItem

class BrowserBookmarkListViewModel(
    database: BrowserDatabase
) : ViewModel(), MySaveListViewModel<BrowserBookmarkAdapterItem> {

    companion object {
        private const val TAG = "BrowserBookmarkListViewModel"
    }

    override val isPaginationLoading = false

    private val bookmarkDao = database.bookmarkModel()

    private val _state = MutableLiveData(MySaveListViewModel.State.LOADING_FIRST_PAGE)
    override val state: LiveData<MySaveListViewModel.State> = _state

    /**
     * Every list emission sets state: an empty list gives EMPTY and anything else gives LOADED, so
     * LOADING_FIRST_PAGE lasts only until the first fetch assigns list.
     */
    private val stateUpdater = Observer<List<BrowserBookmarkAdapterItem>> { list ->
        _state.value = if (list.isEmpty()) {
            MySaveListViewModel.State.EMPTY
        } else {
            MySaveListViewModel.State.LOADED
        }
    }
    private val _list = MutableLiveData<List<BrowserBookmarkAdapterItem>>()
    override val list: LiveData<List<BrowserBookmarkAdapterItem>> = _list
    override val isRefreshable = true

    init {
        // observeForever has no lifecycle owner, so this registration lasts until onCleared
        // removes it.
        list.observeForever(stateUpdater)
        fetchAllData()
    }

    private fun fetchAllData() {
        _list.value = bookmarkDao.getAll().map { it.toBrowserBookmarkAdapterItem() }
    }

    private fun BrowserBookmarkEntity.toBrowserBookmarkAdapterItem() =
        BrowserBookmarkAdapterItem(this)

    /**
     * load(false) does nothing because everything is already loaded; load(true) rereads all
     * bookmarks and replaces list, which runs the state observer again.
     */
    override fun load(isRefresh: Boolean) {
        // All data is loaded at once, so there is nothing more to load for the next page
        if (isRefresh) {
            fetchAllData()
        }
    }

    override fun onCleared() {
        super.onCleared()
        list.removeObserver(stateUpdater)
    }
}
