/*
 * The contract each save list view model meets: observable state and items, flags for paging and
 * refresh, and load, where isRefresh starts again from the beginning.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import androidx.lifecycle.LiveData

import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MySaveAdapterItem

interface MySaveListViewModel<T : MySaveAdapterItem> {

    enum class State {
        NOT_LOGIN, LOADING_FIRST_PAGE, LOADED, EMPTY, ERROR, LOADING_NEXT_PAGE
    }

    val state: LiveData<State>
    val list: LiveData<List<T>>
    val isPaginationLoading: Boolean
    val isRefreshable: Boolean

    fun load(isRefresh: Boolean)
}
